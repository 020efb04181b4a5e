package io.calsafen.bike.ui.setup.wallet;

/**
 * Contracts for the wallet screen. The model reports back through walletChangeResult.
 */
public interface WalletInterface {

    interface WalletView {
        void initView();
        void basicDialog(String msg);
    }

    interface WalletPresenter {
        void initPresenter();
        void changeWalletAddress(String walletAddress);
        void walletChangeResult(int result);                // 0 : 지갑 주소 변경 성공, 1: 지갑 주소 틀림, 2 : 네트워크 통신 에러

    }

    interface WalletModel {
        void initModel();
        void verifyWallet(String walletAddress);
    }


}
