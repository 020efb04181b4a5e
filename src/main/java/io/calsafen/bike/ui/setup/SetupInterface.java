/*
 * View, presenter and model contracts for the settings screen; the presenter calls initView on the
 * view and initModel on the model.
 */
package io.calsafen.bike.ui.setup;

public interface SetupInterface {

    interface SetupView {
        void initView();
    }

    interface SetupPresenter {
        void initPresenter();

        void moveWalletActivity();
        void moveBikeActivity();

        void copyWalletAddress();

        void goWebLink(String url);
    }

    interface SetupModel {
        void initModel();
    }

}
