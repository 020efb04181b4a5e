/*
 * Presenter for the serial-number screen that builds its own BikeModelImp; initPresenter has the
 * view wire its field and buttons before the model is initialized.
 */
package io.calsafen.bike.ui.setup.serial;

import android.app.Activity;

public class BikePresenterImp implements BikeInterface.BikePresenter {

    private Activity activity;
    private BikeInterface.BikeView view;
    private BikeInterface.BikeModel model;

    public BikePresenterImp(Activity activity, BikeInterface.BikeView view) {
        this.activity = activity;
        this.view = view;
        model = new BikeModelImp(activity, this);
    }

    @Override
    public void initPresenter() {
        view.initView();
        model.initModel();
    }
}
