/*
 * Tests WalletActivity's wallet entry. enter() starts the activity once per test, filled in with
 * WALLET. It then types the text, presses the button and calls network(). Later calls reuse the
 * same activity, so one test can try several entries in order. The tests check a valid save, an
 * empty entry, a rejected address, a dead server, and a reply that arrives after the screen is
 * left.
 */
package io.calsafen.bike.ui.setup.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.textfield.TextInputLayout;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.R;

import org.junit.Test;

public class WalletActivityTest extends AppTest {
    /**
     * "0x" followed by 40 hex digits, the form the server's wallet check accepts.
     */
    private static final String NEW_WALLET = "0x" + "cd34".repeat(10);

    /**
     * JUnit 4 makes a new test instance for each test, so this field is null at the start of every
     * test.
     */
    private WalletActivity activity;

    private TextInputLayout enter(String text) {
        if (activity == null) {
            Define.walletAddress = WALLET;
            activity = start(WalletActivity.class);
            assertEquals(WALLET, ((TextInputLayout) activity.findViewById(R.id.textInputLayout)).getEditText().getText().toString());
        }
        TextInputLayout input = activity.findViewById(R.id.textInputLayout);
        input.getEditText().setText(text);
        activity.findViewById(R.id.button).performClick();
        network();
        return input;
    }

    @Test
    public void validWalletIsSavedAndCloses() {
        enter(NEW_WALLET);
        assertEquals(NEW_WALLET + " " + NEW_WALLET, Define.walletAddress + " " + preference("walletAddress"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrBadWalletOrNoServerKeepsTheScreen() {
        // An empty entry gets an inline error and, as the null dialog shows, no dialog.
        assertEquals("사이러스 토큰을 받을 지갑주소를 입력하세요.", enter("").getError().toString());
        assertNull(dialog());
        enter("0x12");
        // 0x12 is too short, so the server's check fails and its failure is shown as a dialog.
        assertEquals("알림|올바른 지갑 주소를 입력하세요.", dialog());
        server.stop();
        enter(NEW_WALLET);
        assertEquals("알림|네트워크 접속에 실패하였습니다.\n잠시후 다시 시도해 주세요.", dialog());
        // None of these failures changed the wallet: Define keeps WALLET and no preference was
        // written.
        assertEquals(WALLET + " null", Define.walletAddress + " " + preference("walletAddress"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void replyAfterLeavingShowsNoDialog() {
        // Define.walletAddress is not set here, unlike in enter().
        activity = start(WalletActivity.class);
        ((TextInputLayout) activity.findViewById(R.id.textInputLayout)).getEditText().setText("0x12");
        activity.findViewById(R.id.button).performClick();
        // Back is pressed before network() delivers the reply, so the failure arrives after the
        // screen has been left.
        activity.findViewById(R.id.backButton).performClick();
        network();
        assertNull(dialog());
    }
}
