/*
 * Tests the setup tab of MainActivity. setupTab() runs the splash first, then starts MainActivity
 * for WALLET and switches to the tab. The tests check the wallet and version texts and the copy of
 * the wallet to the clipboard. They also check that the wallet-change, terms, privacy and help
 * views open their screens, with the URLs taken from the server's settings.
 */
package io.calsafen.bike.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;
import io.calsafen.bike.R;
import io.calsafen.bike.intro.IntroSplashActivity;
import io.calsafen.bike.ui.setup.wallet.WalletActivity;
import io.calsafen.bike.utility.WebViewActivity;

import org.junit.Test;

public class SetupFragmentTest extends AppTest {

    /** The setup tab of MainActivity, after the splash's version check (which keeps the page URLs). */
    private MainActivity setupTab() {
        start(IntroSplashActivity.class);
        network();
        Define.walletAddress = WALLET;
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_notifications).performClick();
        // Runs the main looper's queued work, so the tab switch is finished before the views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void showsWalletCopiesItAndOpensWalletChange() {
        MainActivity main = setupTab();
        TextView wallet = main.findViewById(R.id.walletAddress);
        assertEquals(WALLET + " 1.0.1", wallet.getText() + " " + ((TextView) main.findViewById(R.id.appVersion)).getText());
        wallet.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the wallet text puts the wallet in the clip's first item.
        assertEquals(WALLET, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.walletChange).performClick();
        assertEquals(WalletActivity.class, started(main));
    }

    @Test
    public void pagesOpenTheUrlsOfTheVersionCheck() {
        MainActivity main = setupTab();
        int[] links = {R.id.terms, R.id.privacy, R.id.help};
        // Paired with links by index: each page's URL must equal the setting at the same index.
        String[] keys = {"terms_url", "privacy_url", "helps_url"};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            assertEquals(WebViewActivity.class, started(main));
            assertEquals(server.settings.getProperty(keys[i]), Define.webViewUrl);
        }
    }
}
