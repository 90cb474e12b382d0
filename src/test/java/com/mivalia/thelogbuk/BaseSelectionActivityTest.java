/*
 * Tests BaseSelectionActivity: adding user bases with the text field and add button, and refusing
 * empty, non-numeric or repeated input. It also checks deleting user bases by long press and a
 * confirmation dialog, and closing by the up arrow. Lists are read through Screens.baseList so
 * their rows exist as child views. Stored bases are checked under user_defined_base_values as a
 * comma-joined string.
 */
package com.mivalia.thelogbuk;

import static com.mivalia.thelogbuk.Screens.baseList;
import static com.mivalia.thelogbuk.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseSelectionActivityTest {

    private BaseSelectionActivity start() {
        return Robolectric.buildActivity(BaseSelectionActivity.class).setup().get();
    }

    /**
     * Fills the field inside the TextInputLayout and presses add, the same path a user takes.
     */
    private void add(BaseSelectionActivity activity, String value) {
        ((TextInputLayout) activity.findViewById(R.id.baseTextLayout)).getEditText().setText(value);
        activity.findViewById(R.id.addBtn).performClick();
    }

    @Test
    public void addingABaseListsAndStoresItAndLogsAnEvent() {
        BaseSelectionActivity activity = start();
        add(activity, "3");
        add(activity, "7");
        ListView list = baseList(activity);
        // A newly added base goes to the top of the list while the stored string keeps the order
        // of adding: the list reads 7,3 against the stored 3,7.
        assertEquals("7", list.getItemAtPosition(0));
        assertEquals("3", list.getItemAtPosition(1));
        assertEquals("3,7", prefs().getString("user_defined_base_values", ""));
        // Index 1 is the second event, from adding 7; index 0 came from adding 3.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg.contains("base_value=7"));
    }

    @Test
    public void emptyOrRepeatedBaseIsRefused() {
        BaseSelectionActivity activity = start();
        add(activity, "");
        assertEquals("Please enter a value!!", ShadowToast.getTextOfLatestToast());
        add(activity, ".");
        assertEquals("Please enter a value!!", ShadowToast.getTextOfLatestToast());
        // 10 is refused as a repeat although no user base was added, so the check covers the
        // listed defaults too.
        add(activity, "10");
        assertEquals("Value already exist!!", ShadowToast.getTextOfLatestToast());
        // After three refusals the list holds only the defaults and nothing was stored.
        assertEquals(activity.getResources().getStringArray(R.array.default_base_array).length,
                baseList(activity).getCount());
        assertEquals("", prefs().getString("user_defined_base_values", ""));
    }

    @Test
    public void longPressDeletesAUserBaseButNotADefault() {
        // Loaded bases keep the stored order, so 5 sits at position 0 and 6 at position 1, making
        // position 2 the first default.
        prefs().edit().putString("user_defined_base_values", "5,6").commit();
        BaseSelectionActivity activity = start();
        ListView list = baseList(activity);

        list.getChildAt(2).performLongClick();
        assertEquals("Default values can't be deleted!!", ShadowToast.getTextOfLatestToast());
        // Refusing a default shows a toast and opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        list.getChildAt(0).performLongClick();
        // Idling the main looper lets the dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes 5, leaving 6 first in the list and alone in the stored string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", list.getItemAtPosition(0));
        assertEquals("6", prefs().getString("user_defined_base_values", ""));
        // Deleting keeps the activity open, unlike picking a base.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void upArrowCloses() {
        BaseSelectionActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
