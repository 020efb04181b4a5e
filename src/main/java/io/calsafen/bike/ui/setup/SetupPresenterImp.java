/*
 * Presenter behind the settings fragment that turns taps into activity launches, a clipboard copy
 * or a web page launch, using the host activity as context. It builds its own SetupModelImp, and
 * initPresenter fills the view before initializing the model.
 */
package io.calsafen.bike.ui.setup;

import android.app.Activity;
import android.content.Intent;

import io.calsafen.bike.Define;
import io.calsafen.bike.ui.setup.serial.BikeActivity;
import io.calsafen.bike.ui.setup.wallet.WalletActivity;
import io.calsafen.bike.utility.Utility;
import io.calsafen.bike.utility.WebViewActivity;

public class SetupPresenterImp implements SetupInterface.SetupPresenter {


    private Activity activity;
    private SetupInterface.SetupView view;
    private SetupInterface.SetupModel model;
    private boolean isToken = true;

    public SetupPresenterImp(Activity activity, SetupInterface.SetupView view) {
        this.activity = activity;
        this.view = view;
        model = new SetupModelImp(activity, this);
    }

    @Override
    public void initPresenter() {
        view.initView();
        model.initModel();

    }

    @Override
    public void moveWalletActivity() {
        Intent intent = new Intent(activity, WalletActivity.class);

        activity.startActivity(intent);
    }

    @Override
    public void moveBikeActivity() {
        Intent intent = new Intent(activity, BikeActivity.class);

        activity.startActivity(intent);
    }

    @Override
    public void copyWalletAddress() {
        // Copies the shared static rather than the text shown in the view, under the clip label
        // address.
        Utility.copyClipboard(activity, "address", Define.walletAddress);
    }

    @Override
    public void goWebLink(String url) {
        // The url travels through the static Define.webViewUrl, not an Intent extra, so it must be
        // set before startActivity, and each call overwrites the previous value.
        Define.webViewUrl = url;

        Intent intent = new Intent(activity, WebViewActivity.class);
        activity.startActivity(intent);
    }

}
