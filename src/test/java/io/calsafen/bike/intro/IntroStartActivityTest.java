/*
 * Checks the intro pager and where its start button leads, which depends on Define.walletAddress.
 * The first test reaches IntroStartActivity through the splash with nothing stored, and the second
 * sets a wallet first and expects MainActivity.
 */
package io.calsafen.bike.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;
import io.calsafen.bike.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;

public class IntroStartActivityTest extends AppTest {

    @Test
    public void firstLaunchShowsThreePagesThenSetWallet() {
        IntroSplashActivity splash = start(IntroSplashActivity.class);
        network();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(IntroStartActivity.class, started(splash));
        // assertSame rather than equals: the splash stores the literal that getPreferences returns
        // as its default, so the reference matches.
        assertSame("empty", Define.walletAddress);

        IntroStartActivity intro = start(IntroStartActivity.class);
        // The pager and the indicator must agree on three pages.
        assertEquals(3, ((ViewPager2) intro.findViewById(R.id.view_pager)).getAdapter().getItemCount());
        assertEquals(3, ((ViewGroup) intro.findViewById(R.id.indicator)).getChildCount());
        intro.findViewById(R.id.appStart).performClick();
        assertEquals(SetWalletActivity.class, started(intro));
        // The intro finishes itself after starting wallet setup, so back does not return to it.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void savedWalletGoesToMain() {
        Define.walletAddress = WALLET;
        IntroStartActivity intro = start(IntroStartActivity.class);
        intro.findViewById(R.id.appStart).performClick();
        assertEquals(MainActivity.class, started(intro));
    }
}
