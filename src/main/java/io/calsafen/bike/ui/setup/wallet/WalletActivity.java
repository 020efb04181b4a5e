/*
 * Screen for changing the wallet address. It pre-fills the field from Define.walletAddress, sends
 * a non-empty entry to WalletPresenterImp for server verification, and shows result messages in a
 * dialog. The presenter is created after setContentView because initPresenter calls initView,
 * which uses binding. On success the presenter finishes this activity itself; on failure it calls
 * basicDialog.
 */
package io.calsafen.bike.ui.setup.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.calsafen.bike.Define;
import io.calsafen.bike.databinding.ActivityWalletBinding;

public class WalletActivity extends AppCompatActivity implements WalletInterface.WalletView {

    private WalletInterface.WalletPresenter presenter;
    private ActivityWalletBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWalletBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        presenter = new WalletPresenterImp(this, this);
        presenter.initPresenter();
    }

    @Override
    public void initView() {
        binding.textInputLayout.getEditText().setText(Define.walletAddress);


        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is stopped here with an error on the field and never reaches the
                // network; any other text, including spaces only, is sent as typed.
                String walletAddress = binding.textInputLayout.getEditText().getText().toString();
                if(walletAddress.length() == 0) {
                    binding.textInputLayout.setErrorEnabled(true);
                    binding.textInputLayout.setError("사이러스 토큰을 받을 지갑주소를 입력하세요.");
                    return;
                }
                if(walletAddress.length() > 0) {
                    // The screen stays open here; walletChangeResult later decides whether to
                    // finish it or show a dialog.
                    presenter.changeWalletAddress(walletAddress);
                }
            }
        });
    }


    /**
     * Modal notice with a single confirm button; setCancelable(false) means back or an outside tap
     * cannot dismiss it, so the button is the only way to close it.
     */
    @Override
    public void basicDialog(String msg) {
        // A reply that comes after the user has left the screen shows nothing.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("알림");

        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

}
