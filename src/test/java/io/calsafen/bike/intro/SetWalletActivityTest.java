/*
 * Exercises the wallet entry screen through enter(), which types into the field, taps save and
 * runs the resulting requests. A valid address is kept in Define and in the preferences, and
 * MainActivity opens. An empty entry shows an inline error, while a malformed address or an
 * unreachable server shows a dialog.
 */
package io.calsafen.bike.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.android.material.textfield.TextInputLayout;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;
import io.calsafen.bike.R;

import org.junit.Test;

public class SetWalletActivityTest extends AppTest {

    private SetWalletActivity activity;

    private TextInputLayout enter(String text) {
        // The activity is built once per test, so repeated calls reuse the same screen and field.
        if (activity == null) activity = start(SetWalletActivity.class);
        TextInputLayout input = activity.findViewById(R.id.textInputLayout1);
        input.getEditText().setText(text);
        activity.findViewById(R.id.saveButton).performClick();
        network();
        return input;
    }

    @Test
    public void validWalletIsSavedAndOpensMain() {
        enter(WALLET);
        assertEquals(MainActivity.class, started(activity));
        assertEquals(WALLET + " " + WALLET + " true", Define.walletAddress + " " + preference("walletAddress") + " " + preference("firstStart"));
    }

    @Test
    public void emptyShowsInlineErrorAndInputKeepsOnlyLettersAndDigits() {
        TextInputLayout input = enter("");
        assertEquals("사이러스 토큰을 받을 지갑주소를 입력하세요.", input.getError().toString());
        assertNull(dialog());
        // Text with '-', a space, '_' and '.' mixed in still comes out equal to WALLET, because
        // the field keeps only ASCII letters and digits; editing also clears the earlier error.
        input.getEditText().setText("0x-" + WALLET.substring(2, 20) + " _." + WALLET.substring(20));
        assertNull(input.getError());
        assertEquals(WALLET, input.getEditText().getText().toString());
    }

    @Test
    public void badWalletOrNoServerShowsDialog() {
        enter("0x12");
        assertEquals("알림|올바른 지갑 주소를 입력하세요.", dialog());
        // With the server stopped, a well-formed address fails on the network and the screen stays
        // open. Nothing is saved, so preference() turns the missing value into "null".
        server.stop();
        enter(WALLET);
        assertEquals("알림|네트워크 접속에 실패하였습니다.\n잠시후 다시 시도해 주세요.", dialog());
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
        assertEquals("null", preference("walletAddress"));
    }
}
