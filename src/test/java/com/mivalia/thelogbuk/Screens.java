/*
 * Static helpers shared by the tests. They give the same preference file the app writes, find a
 * page's root view among MainActivity's fragments, type into and read the input field, click and
 * then idle the main looper, and read a TextView's text. Each view helper finds views by id, so a
 * renamed layout id breaks every test that uses it.
 */
package com.mivalia.thelogbuk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app's preference file, and the views of the app's screens. */
final class Screens {

    static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.my_preference), Context.MODE_PRIVATE);
    }

    /**
     * Returns the view of the first attached fragment of the given class. It throws AssertionError
     * when there is none, so a missing page fails the test under its class name.
     */
    static View screen(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    static void type(View screen, String value) {
        ((TextInputLayout) screen.findViewById(R.id.logTextLayout)).getEditText().setText(value);
    }

    static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper, so the results are visible to
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String inputText(View screen) {
        return ((TextInputLayout) screen.findViewById(R.id.logTextLayout)).getEditText().getText().toString();
    }

    /** The list of bases, laid out so that its rows can be clicked. */
    static ListView baseList(BaseSelectionActivity activity) {
        ListView list = activity.findViewById(R.id.baseListView);
        // Measuring and laying out in a frame 4000 pixels tall creates child views for the rows,
        // which getChildAt, performLongClick and performItemClick need.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
