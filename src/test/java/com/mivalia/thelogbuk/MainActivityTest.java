/*
 * Checks MainActivity as the launcher starts it: the launch intent resolves to it, its three tabs
 * move the pager to the matching page, and the log page computes with the default base. A second
 * test moves to the last page so that every fragment has a view. It then checks that each page's
 * note text is styled and has no markup tags left in it.
 */
package com.mivalia.thelogbuk;

import static com.mivalia.thelogbuk.Screens.click;
import static com.mivalia.thelogbuk.Screens.screen;
import static com.mivalia.thelogbuk.Screens.text;
import static com.mivalia.thelogbuk.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherReachesEveryScreenAndCalculates() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the assertion ties the launcher
        // entry to MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        // Idling the main looper runs the pending page change before the position is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(text(screen(activity, NoteFragment.class), R.id.noteContent).contains("Rules of logarithms"));
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());

        View log = screen(activity, LogFragment.class);
        type(log, "100");
        // With no stored base, the default 10 applies, so the log of 100 is 2.0.
        click(log, R.id.calBtn);
        assertEquals("2.0", text(log, R.id.ansView));
    }

    @Test
    public void notesAreShownAsStyledText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling after moving to page 2 lets the pager settle before each fragment's view is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        View[] screens = {screen(activity, LogFragment.class), screen(activity, AntiLogFragment.class),
                screen(activity, NoteFragment.class)};
        // The log and antilog pages also carry a noteContent view, each with its own note.
        assertTrue(text(screens[0], R.id.noteContent).contains("Logarithm"));
        assertTrue(text(screens[1], R.id.noteContent).contains("Antilogarithm"));
        for (View screen : screens) {
            Spanned note = (Spanned) ((TextView) screen.findViewById(R.id.noteContent)).getText();
            // No < left in the text means the markup became spans, and at least one StyleSpan
            // shows that bold or italic styling survived.
            assertFalse(note.toString().contains("<"));
            assertTrue(note.getSpans(0, note.length(), StyleSpan.class).length > 0);
        }
    }
}
