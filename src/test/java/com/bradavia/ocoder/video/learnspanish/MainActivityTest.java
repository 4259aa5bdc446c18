/*
 * Drives MainActivity: its expandable list of a favourites group, nine level groups and a
 * grammar-test group, what tapping its rows opens, the Go Pro item, and the exit dialog shown on
 * Back with its links to other apps. Row positions count the visible rows, so after group 1 is
 * expanded its lessons take rows 2 and 3 and Level 2 moves to row 4. Intents are read from
 * Robolectric's record of started activities rather than followed.
 */
package com.bradavia.ocoder.video.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of the store URIs the app opens for an app that is not installed.
     */
    private static final String STORE = "market://details?id=";

    @Test
    public void mainListShowsUnitsAndTheLessonsOfAnOpenedUnit() {
        MainActivity main = Screens.startMain();
        ExpandableListView list = main.findViewById(R.id.lvExp);
        assertEquals(Arrays.asList("Your Favorite Lessons", "Level 1", "Level 2", "Level 3", "Level 4", "Level 5",
                "Level 6", "Level 7", "Level 8", "Level 9", "Grammar Test"), Screens.rows(list));

        Screens.tapRow(list, 1);
        assertEquals(Arrays.asList("Level 1", "    Definite articles", "    Indefinite articles", "Level 2"),
                Screens.rows(list).subList(1, 5));
        // Row 2, Definite articles, has no like in the shipped data, so it shows the plain like
        // icon.
        assertEquals(R.drawable.like, Screens.imageOf(list.getAdapter().getView(2, null, list).findViewById(R.id.vote_icon)));
    }

    @Test
    public void aLikedLessonShowsUnderFavouritesWhenTheMainScreenComesBack() {
        // Offline, so the like is counted on the phone and no server reply is awaited.
        Screens.goOffline();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ExpandableListView list = controller.get().findViewById(R.id.lvExp);
        Screens.tapRow(list, 0);
        // An empty favourites group answers a tap with a toast instead of showing children.
        assertEquals("There is no favorite lesson added.", ShadowToast.getTextOfLatestToast());

        DetaiActivity lesson = Screens.openLesson(controller.get(), 1, 3);
        lesson.findViewById(R.id.vote).performClick();
        lesson.finish();
        // The list is checked only after the activity runs back through restart and resume, the
        // path taken when returning from the lesson.
        controller.pause().stop().restart().start().resume();

        // Row 1 is now the liked lesson under favourites, with the liked icon.
        assertEquals("    Indefinite articles", Screens.rows(list).get(1));
        assertEquals(R.drawable.liked, Screens.imageOf(list.getAdapter().getView(1, null, list).findViewById(R.id.vote_icon)));
    }

    @Test
    public void tappingALessonOpensItsScreenWithItsIdAndTitle() {
        MainActivity main = Screens.startMain();
        ExpandableListView list = main.findViewById(R.id.lvExp);
        Screens.tapRow(list, 1);
        Screens.tapRow(list, 3);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DetaiActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));
        assertEquals("Indefinite articles", opened.getStringExtra("title"));
    }

    @Test
    public void goProOpensTheProAppsStorePage() {
        MainActivity main = Screens.startMain();
        shadowOf(main).clickMenuItem(R.id.goPro);
        assertEquals(STORE + "com.example.spanishgrammarpro", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitDialogOpensTheOtherAppsAndCancelLeaves() {
        // With ads hidden, no exit ad can come between Back and the dialog.
        Screens.hideAds();
        MainActivity main = Screens.startMain();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Learn More...", shadowOf(dialog).getTitle().toString());

        // Each link opens a store page, since neither app is installed here.
        dialog.findViewById(R.id.englishgrammar).performClick();
        assertEquals(STORE + "com.ocoder.listen.spanish.story", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.englishlistening).performClick();
        assertEquals(STORE + "com.example.learnspanish", shadowOf(main).getNextStartedActivity().getDataString());
        // OK opens the same page as the first link and also closes the dialog.
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(STORE + "com.ocoder.listen.spanish.story", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        main.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and finishes the main screen, leaving the app.
        again.findViewById(R.id.dialogButtonCancel).performClick();
        assertFalse(again.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelWithAdsOnLeavesEvenWhenTheExitAdFailsToLoad() {
        // About 4 exits in 10 wait on an exit ad, and the stand-in never loads one.
        for (int exit = 0; exit < 20; exit++) {
            // Repeated twenty times so that at least one exit almost surely takes the ad path: at
            // 4 in 10, the chance that all twenty miss it is 0.6^20, about 0.00004.
            MainActivity main = Screens.startMain();
            main.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonCancel).performClick();
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void exitDialogOpensAnInstalledAppInsteadOfItsStorePage() {
        ComponentName launcher = new ComponentName("com.example.learnspanish", "com.example.learnspanish.Start");
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Registers a launcher activity for the second app's package, so the app finds that app
        // installed.
        shadowOf(packages).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packages).addIntentFilterForActivity(launcher, filter);

        MainActivity main = Screens.startMain();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.englishlistening).performClick();
        // The dialog then starts that launcher component instead of opening the store URI.
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void grammarTestGroupOpensTheSettingsWithBothChoiceListsFilled() {
        MainActivity main = Screens.startMain();
        // Row 10, the grammar-test group, opens ConfigActivity rather than expanding.
        Screens.tapRow(main.findViewById(R.id.lvExp), 10);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), opened.getComponent().getClassName());

        // The started intent is replayed into a real ConfigActivity to check its spinners: four
        // categories, and 5 questions chosen by default.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, opened).setup().get();
        assertEquals(4, ((Spinner) config.findViewById(R.id.category)).getCount());
        assertEquals("5", ((Spinner) config.findViewById(R.id.number_questions)).getSelectedItem());
    }
}
