/*
 * Tests that QRScanActivity finishes with RESULT_CANCELED when camera permission is denied.
 */
package io.calsafen.bike.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import io.calsafen.bike.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QRScanActivityTest extends AppTest {

    @Test
    public void deniedCameraClosesWithoutAResult() {
        QRScanActivity qr = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        // The permission request is recorded as a started activity, and its extras name the
        // permissions asked for.
        Intent asked = shadowOf(qr).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.CAMERA, names[0]);
        // Answers that request with the camera denied. The names and grant codes are paired by
        // index.
        shadowOf(qr).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qr).getResultCode());
    }
}
