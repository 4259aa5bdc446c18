package com.bradavia.ocoder.video.learnspanish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens the way a user does. */
final class Screens {
    private Screens() {
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The text of every row the list shows: group titles and, under an open group, its lessons. */
    static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.lblListHeader);
            rows.add(header != null ? header.getText().toString()
                    : "    " + ((TextView) row.findViewById(R.id.lblListItem)).getText());
        }
        return rows;
    }

    /** Taps the row at a flat position of the list, as a finger would. */
    static void tapRow(ExpandableListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(position);
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
