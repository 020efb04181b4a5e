package io.calsafen.bike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import apiserver.ApiServer;

import io.calsafen.bike.bluetooth.SerialService;
import io.calsafen.bike.ui.home.HomeFragment;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the app's tests: the stand-in API server on a free port, reached over TLS through the
 * JVM's HTTPS proxy setting (the app's host does not resolve), HTTP tasks run on demand,
 * SerialService bound as Android would, and the app's shared static state reset between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * 42 chars: "0x" plus 40 hex digits (10 × "ab12").
     */
    protected static final String WALLET = "0x" + "ab12".repeat(10);

    protected ApiServer server;
    /**
     * Queued tasks run only when network() calls runAll, so each test decides when HTTP replies
     * arrive.
     */
    private final PausedExecutorService http = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; server.port() reports it.
        server = ApiServer.start(0);
        // Set before any activity is built, so every HttpsURLConnection goes through the local
        // server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // The host's part: the device trusts the stand-in's certificate, as if its CA were installed.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory());
        // AsyncTask work goes to the paused executor, so HTTP calls run only inside network().
        ShadowPausedAsyncTask.overrideExecutor(http);
        // The host's part: Android hands HomeFragment's bindService the SerialService binder.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SerialService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SerialService.class), Robolectric.setupService(SerialService.class).onBind(intent));
        // The Define fields are static and outlive each test's activities, so every test starts
        // from the same values.
        Define.walletAddress = "";
        Define.serialNumber = "";
        Define.deviceName = "";
        Define.dayTotalTOKEN = Define.dayTotalWattage = "0";
        Define.miningToken = "0";
        Define.receiveWattage = 0;
        Define.receiveCount = Define.realWattageCount = Define.noMiningCount = Define.disconnectCount = 0;
        Define.timerTaskBLE = null;
        HomeFragment.connected = HomeFragment.Connected.False;
    }

    @After
    public void stopServer() {
        // A task left scheduled would keep polling into the next test.
        if (Define.timerTaskBLE != null) Define.timerTaskBLE.cancel();
        server.stop();
    }

    /** Runs the pending HTTP requests and what their replies start, until none is left. */
    protected void network() {
        // A reply can queue another request once the main looper runs it, so the loop repeats
        // until the executor stays empty after idling.
        do {
            http.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (http.hasQueuedTasks());
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** The activity that {@code from} started last, or null. */
    protected static Class<?> started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Also null when no activity resolves the intent, as with an implicit system-settings
        // intent.
        return intent == null ? null : RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0) == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Title and message of the dialog shown last, as "title|message". */
    protected static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        // A missing view reads as empty, so a dialog without a title gives "|message".
        return (title == null ? "" : title.getText()) + "|" + (message == null ? "" : message.getText());
    }

    protected static String preference(String key) {
        // A missing key turns into the string "null" through the concatenation, and tests compare
        // against that.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Define.PREFERENCE_NAME_MAIN, 0)
                .getAll().get(key) + "";
    }
}
