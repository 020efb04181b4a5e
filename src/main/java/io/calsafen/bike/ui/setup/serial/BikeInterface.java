/*
 * Contracts for the serial-number screen: the presenter calls initView, then initModel.
 */
package io.calsafen.bike.ui.setup.serial;

public interface BikeInterface {

    interface BikeView {
        void initView();
    }

    interface BikePresenter {
        void initPresenter();
    }

    interface BikeModel {
        void initModel();
    }
}
