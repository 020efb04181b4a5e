package io.calsafen.bike.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import io.calsafen.bike.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;

public class IntroSplashActivityTest extends AppTest {

    @Test
    public void withoutServerShowsNetworkFailure() {
        server.stop();
        IntroSplashActivity splash = start(IntroSplashActivity.class);
        network();
        assertEquals("네트워크 오류|네트워크 연결에 실패했습니다. 잠시 후 다시 시도해 주세요.", dialog());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(started(splash));
    }
}
