/*
 * Model for the settings screen; it keeps the activity and presenter it is given, and
 * SetupPresenterImp calls initModel after initializing the view.
 */
package io.calsafen.bike.ui.setup;

import android.app.Activity;

public class SetupModelImp implements SetupInterface.SetupModel {

    private Activity activity;
    private SetupInterface.SetupPresenter presenter;

    public SetupModelImp(Activity activity, SetupInterface.SetupPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void initModel() {

    }


}
