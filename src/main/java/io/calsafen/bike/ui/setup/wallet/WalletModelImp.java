/*
 * Model that checks a wallet address with the server and reports one of three codes to the
 * presenter. verifyWallet builds a JSON body holding the address, sends it through HttpNetwork to
 * the verify-wallet URL, and maps the reply. The reply gives 0 when its result flag is true, 1
 * when the flag is false or the body lacks the expected keys, and 2 when onFail is called. On code
 * 0 it stores the server's msg value into Define.walletAddress before telling the presenter, which
 * then persists that static.
 */
package io.calsafen.bike.ui.setup.wallet;

import android.app.Activity;

import io.calsafen.bike.Define;
import io.calsafen.bike.network.CyrusBikeAPI;
import io.calsafen.bike.network.HttpNetwork;
import io.calsafen.bike.network.OnHttpConnectionFinishedListener;
import io.calsafen.bike.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletModelImp implements WalletInterface.WalletModel {

    private Activity activity;
    private WalletInterface.WalletPresenter presenter;

    public WalletModelImp(Activity activity, WalletInterface.WalletPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }


    @Override
    public void initModel() {

    }

    @Override
    public void verifyWallet(String walletAddress) {
        requestVerifyWallet(walletAddress);
    }


    private void requestVerifyWallet(String walletAddress) {
        HttpNetwork http = new HttpNetwork();
        // The endpoint is looked up by index in the API_URLS table.
        String url = CyrusBikeAPI.API_URLS[CyrusBikeAPI.REQUEST_VERIFY_WALLET];
        String jsonData = packetMakeVerifyWallet(walletAddress);
        http.sendData(url, jsonData, new OnHttpConnectionFinishedListener() {
            @Override
            public void onSuccess(String data) {
                Utility.LOG("cyrus", "onSuccess : " + data);

                // These defaults make a reply missing either key count as failure. For example,
                // {"result":true} with no msg throws at getString, and the catch resets
                // resultSuccess to false, giving code 1.
                boolean resultSuccess = false;
                String resultData = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    resultSuccess = jsonObject.getBoolean("result");
                    resultData = jsonObject.getString("msg");

                    Utility.LOG("cyrus","resultSuccess : " + resultSuccess);
                    Utility.LOG("cyrus","data : " + resultData);

                } catch (JSONException e) {
                    Utility.LOG("cyrus","JSONException : " + e);
                    resultSuccess = false;
                }
                if(resultSuccess) {
                    // The stored address is the server's msg value, not the text the user typed,
                    // so what gets saved is whatever the server returns.
                    Define.walletAddress = resultData;
                    presenter.walletChangeResult(0);
                } else {
                    presenter.walletChangeResult(1);
                }
            }

            @Override
            public void onFail(String data) {
                Utility.LOG("cyrus", "onFail : " + data);
                // Any failure reported through onFail becomes code 2, whatever data it carries.
                presenter.walletChangeResult(2);
            }
        });
    }


    /**
     * Builds a one-field body such as {"dp_wallet":"abc"}; if put throws, the body is sent as {}.
     */
    private String packetMakeVerifyWallet(String walletAddress){
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("dp_wallet", walletAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData.toString();
    }
}
