/*
 * Covers what the splash screen does after its version check against the server. A returning rider
 * reaches MainActivity at exactly the three-second mark, with stored and served values copied into
 * Define. A different app_version leads to a forced or a recommended update dialog, and the pause
 * flag is shown even when the version also differs. A refused app_name shows the server's own
 * message, and an unreachable server shows a network error. In each blocking case the test idles
 * four seconds and checks that no next screen was started.
 */
package io.calsafen.bike.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class IntroSplashActivityTest extends AppTest {

    /**
     * Advances the main looper's clock and runs the delayed messages that fall due, such as the
     * splash timer, without real waiting.
     */
    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void returningRiderGetsMainAfterThreeSeconds() {
        // Writes the "cyrus" preferences as an earlier run would have left them; commit makes them
        // visible before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("cyrus", 0).edit()
                .putBoolean("firstStart", true).putString("walletAddress", WALLET).putString("serialNumber", "SN7").commit();
        IntroSplashActivity splash = start(IntroSplashActivity.class);
        network();
        // Idling 2900 ms and then 100 ms pins the move between those points: nothing has started
        // at 2.9 s, and MainActivity has started at 3.0 s.
        idle(2900);
        assertNull(started(splash));
        idle(100);
        assertEquals(MainActivity.class, started(splash));
        // The wallet and serial come from the preferences written above, and both URLs come from
        // the server's settings reply.
        assertEquals(WALLET + " SN7 " + server.settings.getProperty("terms_url") + " " + server.settings.getProperty("helps_url"),
                Define.walletAddress + " " + Define.serialNumber + " " + Define.terms_url + " " + Define.helps_url);
    }

    @Test
    public void otherVersionAsksForcedOrRecommendedUpdate() {
        server.settings.setProperty("app_version", "1.0.2");
        server.settings.setProperty("require_update", "1");
        IntroSplashActivity forced = start(IntroSplashActivity.class);
        network();
        assertEquals("앱 업데이트|앱이 새로운 버전으로 업데이트 되었습니다.\n앱을 업데이트 하셔야 합니다.", dialog());
        // The forced-update dialog offers no way onward, so nothing starts even after four
        // seconds.
        idle(4000);
        assertNull(started(forced));

        server.settings.setProperty("require_update", "0");
        IntroSplashActivity recommended = start(IntroSplashActivity.class);
        network();
        assertEquals("앱 업데이트 권장|앱이 새로운 버전으로 업데이트 되었습니다.\n앱 업데이트를 권장 합니다.", dialog());
        // declining a recommended update (the only button that does not exit) goes on as usual
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the dialog is declined, 10 ms is too soon; the usual three-second delay then
        // follows, and with no saved wallet the next screen is IntroStartActivity.
        idle(10);
        assertNull(started(recommended));
        idle(3000);
        assertEquals(IntroStartActivity.class, started(recommended));
    }

    @Test
    public void pauseNoticeComesBeforeTheVersion() {
        server.settings.setProperty("is_pause", "1");
        // app_version is changed as well, so the expected pause notice shows that the pause check
        // is made before the version check.
        server.settings.setProperty("app_version", "1.0.2");
        IntroSplashActivity splash = start(IntroSplashActivity.class);
        network();
        assertEquals("공지|" + server.settings.getProperty("pause_msg"), dialog());
        idle(4000);
        assertNull(started(splash));
    }

    @Test
    public void refusedVersionCheckShowsTheServersMessage() {
        server.settings.setProperty("app_name", "other.app");
        IntroSplashActivity splash = start(IntroSplashActivity.class);
        network();
        assertEquals("버전체크 실패|unknown app_name: io.calsafen.bike", dialog());
        idle(4000);
        assertNull(started(splash));
    }

    @Test
    public void withoutServerShowsNetworkFailure() {
        server.stop();
        IntroSplashActivity splash = start(IntroSplashActivity.class);
        network();
        assertEquals("네트워크 오류|네트워크 연결에 실패했습니다. 잠시 후 다시 시도해 주세요.", dialog());
        idle(4000);
        assertNull(started(splash));
    }
}
