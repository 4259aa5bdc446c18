/*
 * Starts the main screen once and prints the application class, the title and every list row. It
 * then taps flat row 1 and prints the list again. It checks nothing: it shows what the app
 * displays.
 */
package com.bradavia.ocoder.video.learnspanish;

import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android would and prints what its main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity main = Screens.startMain();
        ExpandableListView list = main.findViewById(R.id.lvExp);
        System.out.println(main.getApplication().getClass().getSimpleName() + " started; main screen \""
                + main.getTitle() + "\" shows:");
        for (String row : Screens.rows(list)) {
            System.out.println("  " + row);
        }
        // If row 1 is a group, the tap opens it and its lessons appear indented below it in the
        // second print.
        Screens.tapRow(list, 1);
        System.out.println("After opening " + Screens.rows(list).get(1) + ":");
        for (String row : Screens.rows(list)) {
            System.out.println("  " + row);
        }
    }
}
