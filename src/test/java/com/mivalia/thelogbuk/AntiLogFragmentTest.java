/*
 * Drives the antilog page inside MainActivity through the Screens helpers, checking refusals, the
 * computed answer, the analytics event, reset, rounding and base e. Preferences are written with
 * prefs, before start wherever the page must see them when it is created.
 */
package com.mivalia.thelogbuk;

import static com.mivalia.thelogbuk.Screens.click;
import static com.mivalia.thelogbuk.Screens.prefs;
import static com.mivalia.thelogbuk.Screens.screen;
import static com.mivalia.thelogbuk.Screens.text;
import static com.mivalia.thelogbuk.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AntiLogFragmentTest {

    private View start() {
        return screen(Robolectric.buildActivity(MainActivity.class).setup().get(), AntiLogFragment.class);
    }

    @Test
    public void antilogRaisesTheBaseAndIsLogged() {
        View antiLog = start();
        click(antiLog, R.id.calBtn);
        assertEquals("Please enter a value!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(antiLog, R.id.ansView));
        // A lone point does not parse as a number, so it is refused just like empty input.
        type(antiLog, ".");
        click(antiLog, R.id.calBtn);
        assertEquals("Please enter a value!!", ShadowToast.getTextOfLatestToast());

        // With nothing stored the base shows 10, so an input of 2 gives 10^2 = 100.0.
        assertEquals("10", text(antiLog, R.id.baseBtn));
        type(antiLog, "2");
        click(antiLog, R.id.calBtn);
        assertEquals("100.0", text(antiLog, R.id.ansView));
        // Index 0 is this test's first event, logged under key antilog_value with the typed text.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("antilog_value=2"));

        click(antiLog, R.id.resetBtn);
        assertEquals("", text(antiLog, R.id.ansView));
        assertEquals("", Screens.inputText(antiLog));

        // Stored after start, rounding still applies to the next press: 10^0.2 is about 1.5849,
        // which rounds to 1.58 at two places.
        prefs().edit().putString("roundof_val", "2").commit();
        type(antiLog, "0.2");
        click(antiLog, R.id.calBtn);
        assertEquals("1.58", text(antiLog, R.id.ansView));
    }

    @Test
    public void baseEUsesExp() {
        // Base e is stored before start so the page shows it. e^1 prints as
        // Double.toString(Math.E), unrounded because this test sets no rounding.
        prefs().edit().putString("selected_base_value", "e").commit();
        View antiLog = start();
        type(antiLog, "1");
        click(antiLog, R.id.calBtn);
        assertEquals(Double.toString(Math.E), text(antiLog, R.id.ansView));
    }
}
