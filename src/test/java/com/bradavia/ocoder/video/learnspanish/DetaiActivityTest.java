/*
 * Drives DetaiActivity, the lesson screen, opened through the main list. It checks the HTML the
 * screen loads into its WebView, its like button with the count and icon beside it, and its share,
 * rate and pro-version actions. Screens.openLesson(main, 1, 3) leads to lesson 2, Indefinite
 * articles, as the title and the stored row checked below show. Offline, likes are counted on the
 * phone and written to the database.
 */
package com.bradavia.ocoder.video.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradavia.ocoder.helper.LessonDataSource;
import com.bradavia.ocoder.helper.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetaiActivityTest {

    private static String page(DetaiActivity lesson) {
        WebView content = lesson.findViewById(R.id.content);
        // Reads the HTML last handed to loadDataWithBaseURL, which is the page as built.
        return shadowOf(content).getLastLoadDataWithBaseURL().data;
    }

    private static String votes(DetaiActivity lesson) {
        return ((TextView) lesson.findViewById(R.id.vote_text)).getText().toString();
    }

    @Test
    public void aLessonShowsItsPageWithBothStyleSheetsAndItsLikes() {
        DetaiActivity lesson = Screens.openLesson(Screens.startMain(), 1, 3);
        assertEquals("Indefinite articles", lesson.getTitle());
        String page = page(lesson);
        assertTrue(page.contains("file:///android_asset/style.css"));
        assertTrue(page.contains("file:///android_asset/grammar.css"));
        assertTrue(page.contains("<h2>Un, una, unos, unas</h2>"));
        // The shipped database starts this lesson at 4 likes, shown with the unliked icon.
        assertEquals("4", votes(lesson));
        assertEquals(R.drawable.like, Screens.imageOf(lesson.findViewById(R.id.vote_icon)));
    }

    @Test
    public void aLessonNotDownloadedYetAsksForTheInternetWhenOffline() {
        Screens.goOffline();
        // Rows 9 and 11 reach a lesson whose content has not been loaded, so offline the page
        // holds only the request to connect.
        DetaiActivity lesson = Screens.openLesson(Screens.startMain(), 9, 11);
        assertTrue(page(lesson).contains("Please connect to internet and load this stories first."));
    }

    @Test
    public void likeAndUnlikeOfflineCountOnThePhoneAndAreStored() {
        Screens.goOffline();
        MainActivity main = Screens.startMain();
        DetaiActivity lesson = Screens.openLesson(main, 1, 3);
        LessonDataSource lessons = new LessonDataSource(main);
        lessons.open();

        // Offline, a like adds one to the stored count, from 4 to 5, and sets the voted flag. The
        // toast counts the other people as 5 − 1 = 4.
        lesson.findViewById(R.id.vote).performClick();
        assertEquals("5", votes(lesson));
        assertEquals(R.drawable.liked, Screens.imageOf(lesson.findViewById(R.id.vote_icon)));
        assertEquals("You and 4 other people like this lesson.", ShadowToast.getTextOfLatestToast());
        Story stored = lessons.getStoryById(2L);
        assertEquals(5, stored.getVote());
        assertEquals(1, stored.getIs_voted());

        // A second tap undoes the like: the count drops back to 4 and the flag to 0.
        lesson.findViewById(R.id.vote).performClick();
        assertEquals("4", votes(lesson));
        assertEquals(R.drawable.like, Screens.imageOf(lesson.findViewById(R.id.vote_icon)));
        assertEquals("This lession was removed from your favorite lesson. :(", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lessons.getStoryById(2L).getIs_voted());
    }

    @Test
    public void theFirstLikeOfALessonSaysSo() {
        Screens.goOffline();
        // Row 2 is Definite articles, whose like gets the first_like_str message instead of a
        // count.
        DetaiActivity lesson = Screens.openLesson(Screens.startMain(), 1, 2);
        lesson.findViewById(R.id.vote).performClick();
        assertEquals(lesson.getString(R.string.first_like_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheLessonAsPlainText() {
        DetaiActivity lesson = Screens.openLesson(Screens.startMain(), 1, 3);
        // share and rate are called with null for the View. The shared text is the title, a
        // separator line, the lesson as plain text and, last, the store link.
        lesson.share(null);
        Intent sent = shadowOf(lesson).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Indefinite articles\n____o0o____\n\nUn, una, unos, unas\n\nThe indefinite article means a, an or some."));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.bradavia.ocoder.video.learnspanish"));
    }

    @Test
    public void rateAndGoProOpenTheStorePages() {
        DetaiActivity lesson = Screens.openLesson(Screens.startMain(), 1, 3);
        // rate opens this app's own store page, and the Go Pro item opens the pro app's page.
        lesson.rate(null);
        assertEquals("market://details?id=com.bradavia.ocoder.video.learnspanish",
                shadowOf(lesson).getNextStartedActivity().getDataString());
        shadowOf(lesson).clickMenuItem(R.id.goPro);
        assertEquals("market://details?id=com.example.spanishgrammarpro",
                shadowOf(lesson).getNextStartedActivity().getDataString());
    }
}
