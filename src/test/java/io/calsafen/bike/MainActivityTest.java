/*
 * Drives MainActivity through one session. The first network pass lets the startup requests
 * finish. The test then checks that the termination-watch service was started and switches the
 * bottom navigation from the home tab to the setup tab. It confirms the exit dialog, and finally
 * destroys the activity with a polling task installed, to see that teardown both cancels the task
 * and clears the shared field.
 */
package io.calsafen.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.calsafen.bike.ui.home.HomeFragment;
import io.calsafen.bike.ui.setup.SetupFragment;
import io.calsafen.bike.utility.ForecdTerminationService;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void switchesTabsAsksBeforeLeavingAndEndsPolling() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        network();
        // ForecdTerminationService has to be running, so that swiping the app away from recent
        // tasks also stops the BLE polling.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(started -> started.getComponent().getClassName().equals(ForecdTerminationService.class.getName())));

        assertTrue(shown(main) instanceof HomeFragment);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_notifications);
        assertTrue(shown(main) instanceof SetupFragment);

        // Pressing back on the setup tab raises the confirmation dialog checked next, rather than
        // finishing at once.
        main.onBackPressed();
        assertEquals("알림|앱을 종료하시겠습니까?", dialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button queued on the main looper before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // This fake task only records that cancel was called; the assertions after destroy need
        // both the cancel and a null Define.timerTaskBLE.
        AtomicBoolean cancelled = new AtomicBoolean();
        Define.timerTaskBLE = new TimerTask() {
            @Override public void run() {}
            @Override public boolean cancel() { cancelled.set(true); return super.cancel(); }
        };
        controller.pause().stop().destroy();
        assertTrue(cancelled.get());
        assertNull(Define.timerTaskBLE);
    }

    /**
     * Idles first so the pending navigation transaction has run, then reads the NavHost's primary
     * child fragment, which is the shown tab's destination.
     */
    private static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
