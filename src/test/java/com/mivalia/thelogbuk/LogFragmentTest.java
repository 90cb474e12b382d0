/*
 * Drives the log page inside MainActivity. It covers how the stored base is shown and applied, the
 * refusal of empty and non-positive input, and the running total kept by add, subtract and clear.
 * It also covers rounding and a round trip through BaseSelectionActivity. An ActivityController
 * lets a test pause, stop and resume MainActivity around another screen, as the device would, and
 * then check that the page picked up what that screen stored.
 */
package com.mivalia.thelogbuk;

import static com.mivalia.thelogbuk.Screens.click;
import static com.mivalia.thelogbuk.Screens.prefs;
import static com.mivalia.thelogbuk.Screens.screen;
import static com.mivalia.thelogbuk.Screens.text;
import static com.mivalia.thelogbuk.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

    private View start() {
        return screen(Robolectric.buildActivity(MainActivity.class).setup().get(), LogFragment.class);
    }

    @Test
    public void storedBaseIsLowercasedAndEIsTheNaturalLog() {
        // Stored as a capital E, the base is shown lowercased and treated as e, so an input of 10
        // gives Math.log(10).
        prefs().edit().putString("selected_base_value", "E").commit();
        View log = start();
        assertEquals("e", text(log, R.id.baseBtn));
        type(log, "10");
        click(log, R.id.calBtn);
        assertEquals(Double.toString(Math.log(10)), text(log, R.id.ansView));
    }

    @Test
    public void baseChosenOnTheBaseScreenIsUsedOnReturn() {
        prefs().edit().putString("user_defined_base_values", "5").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View log = screen(main.get(), LogFragment.class);
        // The base button only starts BaseSelectionActivity, so the intent is read back and
        // launched by hand.
        click(log, R.id.baseBtn);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BaseSelectionActivity.class.getName(), opened.getComponent().getClassName());

        // Main is paused and stopped first so that its later resume runs the page's resume path,
        // where the new base is read.
        main.pause().stop();
        BaseSelectionActivity bases = Robolectric.buildActivity(BaseSelectionActivity.class, opened).setup().get();
        ListView list = Screens.baseList(bases);
        String[] defaults = bases.getResources().getStringArray(R.array.default_base_array);
        assertEquals("5", list.getItemAtPosition(0));
        assertEquals(defaults[0], list.getItemAtPosition(1));
        // Rows sit one past their default index because the user base 5 occupies position 0.
        int two = 1 + Arrays.asList(defaults).indexOf("2");
        // Clicking a row picks that base and finishes the activity.
        list.performItemClick(list.getChildAt(two), two, two);
        assertTrue(bases.isFinishing());
        main.restart().start().resume();

        assertEquals("2", text(log, R.id.baseBtn));
        // Both pages show the new base, since MainActivity's offscreen limit keeps the antilog
        // page alive as well.
        assertEquals("2", text(screen(main.get(), AntiLogFragment.class), R.id.baseBtn));
        type(log, "8");
        click(log, R.id.calBtn);
        // Log base 2 of 8 is 3.0.
        assertEquals("3.0", text(log, R.id.ansView));
    }

    @Test
    public void emptyOrNonPositiveValueIsRefused() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View log = screen(main.get(), LogFragment.class);
        click(log, R.id.calBtn);
        assertEquals("Please enter a value!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(log, R.id.ansView));

        // A lone minus sign does not parse as a number, so it is refused like empty input.
        type(log, "-");
        click(log, R.id.calBtn);
        assertEquals("Please enter a value!!", ShadowToast.getTextOfLatestToast());

        // Zero parses but has no logarithm, so the answer reads Invalid and the total stays empty.
        type(log, "0");
        click(log, R.id.calBtn);
        assertEquals("Invalid", text(log, R.id.ansView));
        assertEquals("Value should be greater than 1", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(log, R.id.sumView));
        // After a pause and resume, add shows a total of 0.0, so the Invalid answer adds nothing.
        main.pause().resume();
        click(log, R.id.addBtn);
        assertEquals("0.0", text(log, R.id.sumView));

        // The refusal also holds for base e with two-place rounding, on a newly started activity.
        prefs().edit().putString("selected_base_value", "e").putString("roundof_val", "2").commit();
        log = start();
        type(log, "0");
        click(log, R.id.calBtn);
        assertEquals("Invalid", text(log, R.id.ansView));
    }

    @Test
    public void runningTotalAddsSubtractsAndClears() {
        // With base 2, the first result, 3.0 from 8, also starts the total. Later results change
        // only the answer until add is pressed.
        prefs().edit().putString("selected_base_value", "2").commit();
        View log = start();
        type(log, "8");
        click(log, R.id.calBtn);
        assertEquals("3.0", text(log, R.id.sumView));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("log_value=8"));
        type(log, "4");
        click(log, R.id.calBtn);
        assertEquals("2.0", text(log, R.id.ansView));
        assertEquals("3.0", text(log, R.id.sumView));
        // add puts the answer on the total, 3.0 + 2.0 = 5.0, and two subtracts then give 5.0 - 2.0
        // - 2.0 = 1.0.
        click(log, R.id.addBtn);
        assertEquals("5.0", text(log, R.id.sumView));
        click(log, R.id.subBtn);
        click(log, R.id.subBtn);
        assertEquals("1.0", text(log, R.id.sumView));
        // clear empties only the total; reset empties the answer and the input.
        click(log, R.id.clearBtn);
        assertEquals("", text(log, R.id.sumView));
        assertEquals("2.0", text(log, R.id.ansView));

        click(log, R.id.resetBtn);
        assertEquals("", text(log, R.id.ansView));
        assertEquals("", Screens.inputText(log));
    }

    /**
     * The de qualifier runs this test under a German locale, where a comma is the usual decimal
     * separator, yet every value asserted here uses a point.
     */
    @Test
    @Config(qualifiers = "de")
    public void roundingRoundsAnswerAndTotalToNearestWithAPoint() {
        View log = start();
        type(log, "2");
        click(log, R.id.calBtn);
        // The first press leaves log 2, about 0.30103, as both answer and total. Once two places
        // are stored, add gives 0.60206, which shows as 0.6.
        prefs().edit().putString("roundof_val", "2").commit();
        click(log, R.id.addBtn);
        assertEquals("0.6", text(log, R.id.sumView));
        // Pressing calculate again shows the answer rounded to 0.3, and add then gives 0.6 + 0.3 =
        // 0.9.
        click(log, R.id.calBtn);
        assertEquals("0.3", text(log, R.id.ansView));
        click(log, R.id.addBtn);
        assertEquals("0.9", text(log, R.id.sumView));
    }
}
