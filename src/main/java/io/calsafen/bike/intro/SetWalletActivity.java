/*
 * Collects a wallet address, sends it to the server for verification and, on success, saves it and
 * opens the main screen. Input is limited by Utility.filterAlphaNumber, and any edit clears the
 * inline error. Saving with empty text shows that error; any other text goes to
 * requestVerifyWallet. A successful reply stores the server's msg as Define.walletAddress, sets
 * the first-start flag and persists the wallet before MainActivity starts. A rejected reply or
 * network failure shows basicDialog and leaves the user on this screen to try again.
 */
package io.calsafen.bike.intro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;
import io.calsafen.bike.databinding.ActivitySetWalletBinding;
import io.calsafen.bike.network.CyrusBikeAPI;
import io.calsafen.bike.network.HttpNetwork;
import io.calsafen.bike.network.OnHttpConnectionFinishedListener;
import io.calsafen.bike.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class SetWalletActivity extends AppCompatActivity {
    private ActivitySetWalletBinding binding;
    private TextInputLayout addressInputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySetWalletBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        addressInputLayout = binding.textInputLayout1;
        // The filter applies to every edit, including pasted text, before it reaches the field.
        addressInputLayout.getEditText().setFilters(new InputFilter[]{Utility.filterAlphaNumber});

        addressInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the error as soon as the text changes, so an earlier empty-input message
                // does not linger.
                addressInputLayout.setErrorEnabled(false);
                addressInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = addressInputLayout.getEditText().getText().toString();
                // Only an empty field is rejected locally; every other check is left to the
                // server.
                if(value.length()==0)
                {
                    addressInputLayout.setErrorEnabled(true);
                    addressInputLayout.setError("사이러스 토큰을 받을 지갑주소를 입력하세요.");
                }
                else if(value.length()>0){
                    //통신 작업
                    requestVerifyWallet(value);

                }
            }
        });
    }

    private void requestVerifyWallet(String address) {
        // The body comes from packetMakeVerifyWallet, and the reply arrives in one of the two
        // callbacks below.
        HttpNetwork httpNetwork = new HttpNetwork();
        httpNetwork.sendData(CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_VERIFY_WALLET], packetMakeVerifyWallet(address), new OnHttpConnectionFinishedListener() {
            @Override
            public void onSuccess(String response) {
                Utility.LOG("cyrus","onSuccess : "+response);

                String data = "";
                boolean resultSuccess = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    resultSuccess = jsonObject.getBoolean("result");
                    // Both "result" and "msg" must be present; if either is missing, the catch
                    // treats the reply as a failure.
                    data = jsonObject.getString("msg");

                    Utility.LOG("cyrus","resultSuccess : "+resultSuccess);
                    Utility.LOG("cyrus","data : "+data);

                } catch (JSONException e) {
                    Utility.LOG("cyrus","JSONException : "+e);
                    resultSuccess = false;
                }

                if(resultSuccess)
                {
                    // The stored address is the server's msg, not the text the user typed.
                    Define.walletAddress = data;
                    // Once this flag is true, IntroSplashActivity sends later launches straight to
                    // MainActivity.
                    Utility.savePreferencesBoolean(SetWalletActivity.this, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_FIRST, true);
                    Utility.savePreferences(SetWalletActivity.this,Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_WALLET,Define.walletAddress);
                    startActivity(new Intent(SetWalletActivity.this, MainActivity.class));
                    finish();
                }
                else
                {
                    // The user stays on this screen and can edit the address and retry.
                    basicDialog("올바른 지갑 주소를 입력하세요.");
                }
            }

            @Override
            public void onFail(String error) {
                Utility.LOG("cyrus","onFail : "+error);
                basicDialog("네트워크 접속에 실패하였습니다.\n잠시후 다시 시도해 주세요.");
            }
        });
    }

    /**
     * Builds a body of the form {"dp_wallet": address}.
     */
    private String packetMakeVerifyWallet(String walletAddress){
        JSONObject data = new JSONObject();
        try {
            data.put("dp_wallet", walletAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    private void basicDialog(String msg){
        // A reply that comes after the user has left the screen shows nothing.
        if (isFinishing()) return;
        // The dialog has a single button that only closes it; no other action follows.
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("알림");
        ab.setMessage(msg);
        ab.setCancelable(false);
        ab.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        ab.show();
    }
}
