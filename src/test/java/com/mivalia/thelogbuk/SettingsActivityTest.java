/*
 * Walks a round trip from the log page to SettingsActivity and back. It first checks an unrounded
 * answer with tips visible. Then the options menu opens settings, the spinner and checkbox are
 * changed, and the up arrow closes settings. On resume, the log and antilog pages show rounded
 * values and hidden tips.
 */
package com.mivalia.thelogbuk;

import static com.mivalia.thelogbuk.Screens.click;
import static com.mivalia.thelogbuk.Screens.screen;
import static com.mivalia.thelogbuk.Screens.text;
import static com.mivalia.thelogbuk.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void roundingAndTipsChosenInSettingsApplyOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View log = screen(main.get(), LogFragment.class);
        View antiLog = screen(main.get(), AntiLogFragment.class);
        type(log, "2");
        click(log, R.id.calBtn);
        // With default settings, log base 10 of 2 is shown as the full double.
        assertEquals(Double.toString(Math.log(2) / Math.log(10)), text(log, R.id.ansView));
        assertEquals(View.VISIBLE, log.findViewById(R.id.baseTip).getVisibility());

        // A bare RoboMenuItem is enough because MainActivity starts settings for any item.
        main.get().onOptionsItemSelected(new RoboMenuItem());
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        main.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        ((Spinner) settings.findViewById(R.id.roundOfSpinner)).setSelection(2);
        // Idling lets the spinner report the new selection, and its listener commits it.
        shadowOf(Looper.getMainLooper()).idle();
        // One click turns off the checkbox, which starts checked, and stores N.
        settings.findViewById(R.id.showTipCheck).performClick();
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        // Resuming main is when both pages read the new settings.
        main.restart().start().resume();

        // The earlier answer and total are shown again, rounded, without calculate being pressed.
        assertEquals("0.3", text(log, R.id.ansView));
        assertEquals("0.3", text(log, R.id.sumView));
        assertEquals(View.INVISIBLE, log.findViewById(R.id.baseTip).getVisibility());
        assertEquals(View.INVISIBLE, log.findViewById(R.id.addOrSubTip).getVisibility());
        assertEquals(View.INVISIBLE, antiLog.findViewById(R.id.baseTip).getVisibility());
    }
}
