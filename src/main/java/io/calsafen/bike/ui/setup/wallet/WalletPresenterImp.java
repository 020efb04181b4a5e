/*
 * Presenter for the wallet screen that passes the typed address to WalletModelImp and turns the
 * model's result code into an outcome on the view. Code 0 saves Define.walletAddress, already set
 * by the model, to preferences and closes the activity; 1 and 2 show an invalid-address or a
 * network-failure dialog.
 */
package io.calsafen.bike.ui.setup.wallet;

import android.app.Activity;

import io.calsafen.bike.Define;
import io.calsafen.bike.utility.Utility;

public class WalletPresenterImp implements WalletInterface.WalletPresenter {

    private Activity activity;
    private WalletInterface.WalletView view;
    private WalletInterface.WalletModel model;

    public WalletPresenterImp(Activity activity, WalletInterface.WalletView view) {
        this.activity = activity;
        this.view = view;
        model = new WalletModelImp(activity, this);
    }

    @Override
    public void initPresenter() {
        view.initView();
        model.initModel();
    }

    @Override
    public void changeWalletAddress(String walletAddress) {
        model.verifyWallet(walletAddress);
    }

    @Override
    public void walletChangeResult(int result) {
        // Any code other than 0, 1 or 2 does nothing.
        if(result == 0) {
            Utility.savePreferences(activity, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_WALLET, Define.walletAddress);
            activity.finish();

        } else if(result == 1) {
            view.basicDialog("올바른 지갑 주소를 입력하세요.");

        } else if(result == 2) {
            view.basicDialog("네트워크 접속에 실패하였습니다.\n잠시후 다시 시도해 주세요.");
        }
    }
}
