/*
 * Startup screen that loads saved state, asks the server for version information and decides from
 * the reply whether to stop, ask for an update or continue. onCreate copies the stored first-start
 * flag, wallet and serial into fields and the shared Define values, then calls
 * requestVersionCheck. Its reply handler ends in exactly one of basicDialog, yesnoDialog or
 * appStart. appStart waits three seconds and opens MainActivity for a returning user or
 * IntroStartActivity otherwise, then finishes this screen. The dialogs either end the process with
 * System.exit or, when the user declines an optional update, fall through to appStart.
 */
package io.calsafen.bike.intro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;
import io.calsafen.bike.R;
import io.calsafen.bike.network.CyrusBikeAPI;
import io.calsafen.bike.network.HttpNetwork;
import io.calsafen.bike.network.OnHttpConnectionFinishedListener;
import io.calsafen.bike.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroSplashActivity extends AppCompatActivity {
    /**
     * Stays false until onCreate reads the stored flag; appStart uses it to pick the next screen.
     */
    boolean isNotfirstStart = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_splash);
        // 기존 회원, 신규회원 판별
        isNotfirstStart = Utility.getPreferencesBoolean(IntroSplashActivity.this,Define.PREFERENCE_NAME_MAIN,Define.PRE_KEY_FIRST);
        // Stored in the shared Define field, where IntroStartActivity's start button reads it.
        Define.walletAddress =  Utility.getPreferences(IntroSplashActivity.this,Define.PREFERENCE_NAME_MAIN,Define.PRE_KEY_WALLET);
        Define.serialNumber =  Utility.getPreferences(IntroSplashActivity.this,Define.PREFERENCE_NAME_MAIN,Define.PRE_KEY_SERIAL);

        //버전체크 및 업데이트
        requestVersionCheck();
    }

    /* 버전체크 및 업데이트 */
    public void requestVersionCheck(){

        // The body comes from packetMakeVersionCheck, and the outcome arrives in one of the two
        // listener callbacks.
        HttpNetwork httpNetwork = new HttpNetwork();
        httpNetwork.sendData(CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_VERSION_CHECK], packetMakeVersionCheck(), new OnHttpConnectionFinishedListener() {
            @Override
            public void onSuccess(String response) {
                Utility.LOG("cyrus","onSuccess : "+response);

                // These defaults apply when a key is absent: isPause and requireUpdate of "0" mean
                // neither paused nor forced, and appVersion stays empty for the comparison below.
                String data = "";
                boolean resultSuccess = false;
                String msg = "";
                String appVersion = "";
                String isPause = "0";
                String pauseMsg = "";
                String requireUpdate = "0";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws if "result" is missing, which lands in the catch and
                    // counts as failure.
                    resultSuccess = jsonObject.getBoolean("result");
                    if(jsonObject.has("data"))
                    {
                        // "data" is read as a string and parsed again; each key read below must be
                        // present, because any missing key throws and turns the whole reply into a
                        // failure even when result was true.
                        data = jsonObject.getString("data");
                        JSONObject jsonObjectData = new JSONObject(data);
                        appVersion = jsonObjectData.getString("app_version");
                        jsonObjectData.getString("cpu_version");
                        jsonObjectData.getString("board_version");
                        jsonObjectData.getString("compatible_version");
                        requireUpdate = jsonObjectData.getString("require_update");
                        jsonObjectData.getString("access_url_live");
                        jsonObjectData.getString("access_url_stage");
                        Define.terms_url = jsonObjectData.getString("terms_url");
                        Define.privacy_url = jsonObjectData.getString("privacy_url");
                        Define.helps_url = jsonObjectData.getString("helps_url");
                        isPause = jsonObjectData.getString("is_pause");
                        pauseMsg = jsonObjectData.getString("pause_msg");
                    }
                    if(jsonObject.has("msg"))
                    {
                        msg = jsonObject.getString("msg");
                    }

                    Utility.LOG("cyrus","requestMainData resultSuccess : "+resultSuccess);
                    Utility.LOG("cyrus","data : "+data);

                } catch (JSONException e) {
                    Utility.LOG("cyrus","JSONException : "+e);
                    // A reply that fails to parse takes the failure branch, which shows msg
                    // (possibly empty) and exits.
                    resultSuccess = false;
                }

                Utility.LOG("cyrus","appVersion:"+appVersion);
                Utility.LOG("cyrus","VIEW_APP_VER:"+Define.VIEW_APP_VER);

                if(resultSuccess)
                {
                    // The pause check comes first: for example, is_pause "1" together with a
                    // different app_version shows only the pause notice and exits.
                    if("1".equals(isPause))
                    {
                        Utility.LOG("cyrus","강제종료 : "+pauseMsg);
                        basicDialog("공지", pauseMsg, true);
                    }
                    else if(!appVersion.equals(Define.VIEW_APP_VER))
                    {
                        // Any mismatch with VIEW_APP_VER counts, not only a newer version;
                        // require_update "1" makes the dialog exit when the user cancels.
                        if("1".equals(requireUpdate))
                        {
                            Utility.LOG("cyrus","강제업데이트");
                            yesnoDialog("앱 업데이트", "앱이 새로운 버전으로 업데이트 되었습니다.\n앱을 업데이트 하셔야 합니다.", true);

                        }
                        else
                        {
                            Utility.LOG("cyrus","권장업데이트");
                            yesnoDialog("앱 업데이트 권장", "앱이 새로운 버전으로 업데이트 되었습니다.\n앱 업데이트를 권장 합니다.", false);
                        }
                    }
                    else
                    {
                        // Only an exact version match with no pause reaches the normal start.
                        appStart();
                    }
                }
                else
                {
                    // msg is whatever the server sent, or empty if the reply carried none; the app
                    // then exits on confirm.
                    basicDialog("버전체크 실패", msg, true);
                }

            }

            @Override
            public void onFail(String error) {
                Utility.LOG("cyrus","onFail : "+error);
                // A network failure always ends the app once the user confirms.
                basicDialog("네트워크 오류", "네트워크 연결에 실패했습니다. 잠시 후 다시 시도해 주세요.", true);
            }
        });
    }

    /**
     * Builds a body of the form {"app_name": PROJECT_NAME, "app_platform": MARKET_CODE}.
     */
    private String packetMakeVersionCheck(){
        JSONObject data = new JSONObject();
        try {
            data.put("app_name", Define.PROJECT_NAME);
            data.put("app_platform", Define.MARKET_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    private void appStart(){
        // 앱로딩 작업
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                Intent intent = null;
                // A true stored flag means a returning user goes straight to the main screen;
                // otherwise the intro pages are shown first.
                if(isNotfirstStart)
                    intent = new Intent(IntroSplashActivity.this, MainActivity.class);
                else
                    intent = new Intent(IntroSplashActivity.this, IntroStartActivity.class);

                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        }, 3000); // 이벤트가 발생되고 난 후, 딜레이 값.
    }

    //예/아니오 다이얼 로그
    public void yesnoDialog(String title, String msg, boolean exit){
        // The dialog cannot be dismissed without a choice. Confirm opens this package's store page
        // and exits. Cancel exits when exit is true and otherwise continues through appStart.
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(title);
        ab.setMessage(msg);
        ab.setCancelable(false);
        ab.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String appPackageName = getPackageName();
                // The store page is started before System.exit ends this process.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                Utility.LOG("cyrus", "다운로드 링크 : " + "market://details?id=" + appPackageName );
                System.exit(0);
            }
        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                if(exit)
                    System.exit(0);
                else
                    appStart();
            }
        });
        ab.show();
    }

    /**
     * The single confirm button closes the dialog; with exit true the process ends, and with exit
     * false nothing further is started.
     */
    public void basicDialog(String title, String msg, boolean exit){
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(title);
        ab.setMessage(msg);
        ab.setCancelable(false);
        ab.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                if(exit)
                    System.exit(0);
            }
        });
        ab.show();
    }
}
