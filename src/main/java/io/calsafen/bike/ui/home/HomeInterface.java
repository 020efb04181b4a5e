/*
 * Defines the three roles of the home screen. The presenter sits between a view and a model: it
 * forwards UI requests to the model and relays model results back as view calls. HomePresenterImp
 * builds its own HomeModelImp, which keeps the presenter and calls it back from network callbacks.
 */
package io.calsafen.bike.ui.home;

public interface HomeInterface {

    interface HomeView {

        void initView();

        void connectDevice(String deviceName);

        void disconnectDevice();

        void updateRunningTime();

        void updateMainDataView();

        void changeCoinInfoView();

        void initData();

        void networkFail(String message);

        void showProgressDialog(boolean cancelable, String message);

        void dismissProgressDialog();
    }


    interface HomePresenter {

        void initPresenter();
        void parserQRScanData(String data);
        void parserBLEData(String data);
        void setMessage(int what, int arg1);
        void moveGetListActivity();
        void moveRunTimeListActivity();
        void moveCalorieListActivity();
        void moveWattageListActivity();
        void requestFirstData();
        void initData();
        void changeCoinInfoView();
        void updateMainData(String data);
        void networkFail(String message);
    }

    interface HomeModel {

        void initModel();
        /**
         * When isSend is true the accumulated mining token is reported too; when false, a zero
         * coin amount is sent.
         */
        void requestMainData(boolean isSend);
        void requestFirstData();
    }
}
