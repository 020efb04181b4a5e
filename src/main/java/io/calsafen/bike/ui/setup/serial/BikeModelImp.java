/*
 * Model for the serial-number screen; it keeps the activity and presenter passed in, and
 * BikePresenterImp calls initModel right after the view's initView.
 */
package io.calsafen.bike.ui.setup.serial;

import android.app.Activity;

public class BikeModelImp implements BikeInterface.BikeModel {

    private Activity activity;
    private BikeInterface.BikePresenter presenter;

    public BikeModelImp(Activity activity, BikeInterface.BikePresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }


    @Override
    public void initModel() {

    }
}
