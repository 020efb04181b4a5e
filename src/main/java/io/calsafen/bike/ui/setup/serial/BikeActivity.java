/*
 * Screen for entering the bike device serial number. It pre-fills the field from
 * Define.serialNumber and, on confirm, stores a non-empty value in that static and in preferences
 * before closing. onCreate must set the content view before creating BikePresenterImp, since
 * initPresenter calls back into initView, which reads binding.
 */
package io.calsafen.bike.ui.setup.serial;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.calsafen.bike.Define;
import io.calsafen.bike.databinding.ActivityBikeSerialBinding;
import io.calsafen.bike.utility.Utility;

public class BikeActivity extends AppCompatActivity implements BikeInterface.BikeView {

    private BikeInterface.BikePresenter presenter;
    private ActivityBikeSerialBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBikeSerialBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        presenter = new BikePresenterImp(this, this);
        presenter.initPresenter();
    }

    @Override
    public void initView() {
        binding.textInputLayout.getEditText().setText(Define.serialNumber);


        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken as typed, with no trimming, so input made only of spaces
                // passes the length check below.
                String serialNumber = binding.textInputLayout.getEditText().getText().toString();
                if(serialNumber.length() == 0) {
                    binding.textInputLayout.setErrorEnabled(true);
                    binding.textInputLayout.setError("바이크 장비 시리얼 번호를 입력하세요.");
                    return;
                }
                if(serialNumber.length() > 0) {
                    // Updates the in-memory static first, then writes the same value to the main
                    // preference file under PRE_KEY_SERIAL, and only then closes the screen.
                    Define.serialNumber = serialNumber;
                    Utility.savePreferences(BikeActivity.this, Define.PREFERENCE_NAME_MAIN, Define.PRE_KEY_SERIAL, Define.serialNumber);
                    finish();
                }
            }
        });
    }


}
