/*
 * Tests BikeActivity, the screen that takes the bike's serial number. It starts filled in from
 * Define.serialNumber. A new value is saved to the preferences and to Define, and then the screen
 * finishes. An empty entry shows an inline error and the screen stays open.
 */
package io.calsafen.bike.ui.setup.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.R;
import io.calsafen.bike.ui.setup.SetupPresenterImp;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BikeActivityTest extends AppTest {

    @Test
    public void savesTheSerialAndCloses() {
        Define.serialNumber = "CB-0001";
        BikeActivity bike = open();
        EditText field = ((TextInputLayout) bike.findViewById(R.id.textInputLayout)).getEditText();
        assertEquals("CB-0001", field.getText().toString());
        field.setText("CB-0002");
        bike.findViewById(R.id.button).performClick();
        assertEquals("CB-0002", preference("serialNumber"));
        assertEquals("CB-0002", Define.serialNumber);
        assertTrue(bike.isFinishing());
    }

    @Test
    public void emptySerialShowsTheInlineError() {
        BikeActivity bike = open();
        bike.findViewById(R.id.button).performClick();
        assertEquals("바이크 장비 시리얼 번호를 입력하세요.", ((TextInputLayout) bike.findViewById(R.id.textInputLayout)).getError());
        // Nothing was saved, and the preference reads as "null".
        assertEquals("null", preference("serialNumber"));
        assertFalse(bike.isFinishing());
    }

    /** Opens the screen the way the app does, through SetupPresenterImp.moveBikeActivity. */
    private static BikeActivity open() {
        // A bare activity that exists only so the presenter has something to launch from. A null
        // second argument is enough for moveBikeActivity.
        Activity setup = Robolectric.buildActivity(Activity.class).setup().get();
        new SetupPresenterImp(setup, null).moveBikeActivity();
        // BikeActivity is built from the intent the presenter started, so it receives exactly that
        // intent.
        return Robolectric.buildActivity(BikeActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
    }
}
