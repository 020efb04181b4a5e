package io.calsafen.bike.utility;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.calsafen.bike.Define;
import io.calsafen.bike.R;

/**
 * Scans one QR code and returns its text under the "scanned" extra with RESULT_OK. If the camera
 * permission is denied the screen closes with RESULT_CANCELED.
 */
public class QRScanActivity extends AppCompatActivity {

    private DecoratedBarcodeView barcodeView;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; registering later throws.
     */
    private final ActivityResultLauncher<String> requestCameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // The result usually arrives before onResume, which then opens the camera.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                        barcodeView.resume();
                } else {
                    // Without the camera there is nothing to scan, so the caller gets
                    // RESULT_CANCELED with no data.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_qr_scan);

        barcodeView = findViewById(R.id.decoratedBarcodeView);
        // decodeSingle stops after the first result, so the callback runs once.
        barcodeView.decodeSingle(result -> {
            String text = result.getText();
            Utility.LOG(Define.DEBUG_TAG, "QR scanned : " + text);
            // Callers look the text up under the exact key "scanned".
            setResult(RESULT_OK, new Intent().putExtra("scanned", text));
            finish();
        });

        // After a recreation the earlier request is still pending and its result comes back to
        // the launcher registered above, so it is asked only on the first creation.
        if (savedInstanceState == null && !hasCameraPermission())
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the camera without the permission would fail, so wait for the grant.
        if (hasCameraPermission())
            barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the screen is hidden; onResume reopens it only when the
        // permission is held.
        barcodeView.pause();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
