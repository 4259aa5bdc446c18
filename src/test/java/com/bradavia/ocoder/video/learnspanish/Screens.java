/*
 * Drives MainActivity and DetaiActivity under Robolectric as a user would: start the main screen,
 * read and tap rows of its expandable list, open a lesson, and read the drawable an image view
 * shows. Each tap idles the main looper before and after, so work it posts has run before the next
 * step looks. waitFor polls until results of background work have come back to the main thread.
 */
package com.bradavia.ocoder.video.learnspanish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens the way a user does. */
final class Screens {
    private Screens() {
    }

    static MainActivity startMain() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found as soon as it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The text of every row the list shows: group titles and, under an open group, its lessons. */
    static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<>();
        // The count is of flat rows: every group, plus the children of each open group, so it
        // grows after a group is tapped open.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.lblListHeader);
            // Only group rows have lblListHeader; every other row is read as a lesson and indented
            // by four spaces, so the printed list shows nesting.
            rows.add(header != null ? header.getText().toString()
                    : "    " + ((TextView) row.findViewById(R.id.lblListItem)).getText());
        }
        return rows;
    }

    /** Taps the row at a flat position of the list, as a finger would. */
    static void tapRow(ExpandableListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls the row into the visible range and then lays the list out in a tall box, so the
        // row has a child view to click.
        list.setSelection(position);
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row: with first visible position 2 and
        // position 5, child 3 is taken.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a unit of the main list, then one of its lessons, and starts the lesson screen. */
    static DetaiActivity openLesson(MainActivity main, int unitRow, int lessonRow) {
        ExpandableListView list = main.findViewById(R.id.lvExp);
        tapRow(list, unitRow);
        // The lesson row is a flat position counted after the unit has opened, so it must take the
        // unit's lessons into account.
        tapRow(list, lessonRow);
        // Builds the lesson screen from the intent that the main screen tried to start, since
        // Robolectric records the start but does not run the activity.
        return Robolectric.buildActivity(DetaiActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /** The drawable resource an image view shows. */
    static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set, getActiveNetworkInfo returns null, which is what the app
        // sees when offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Sets the ad-hide time ahead of now, as the app does after an ad closes. */
    static void hideAds() {
        // 3600000 ms puts the time one hour ahead of now.
        RuntimeEnvironment.getApplication().getSharedPreferences("truyen_ngan", Context.MODE_PRIVATE).edit()
                .putLong("ketqua1", System.currentTimeMillis() + 3600000L).commit();
    }

    /** Runs the main thread's work until the condition holds, as background work comes back. */
    static void waitFor(BooleanSupplier condition) {
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            // 500 tries of at least 20 ms each allow about ten seconds before the wait fails.
            assertTrue("timed out", tries < 500);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
