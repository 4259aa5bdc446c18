/*
 * Checks the app's network features against AppServer, started before each test and reached as an
 * HTTP proxy: online likes, the grammar test and question reports. Replies arrive asynchronously,
 * so each step waits with Screens.waitFor on something the reply changes, such as a toast or the
 * number of question views, before asserting. Helpers walk from the main list through
 * ConfigActivity to a running TestActivity and read the question views, whose ids let the test ask
 * the server for the right answers. Going offline through Screens leaves the server running, yet
 * each feature is expected to refuse with a toast.
 */
package com.bradavia.ocoder.video.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradavia.ocoder.helper.LessonDataSource;
import com.bradavia.ocoder.helper.Story;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AppServer;

/** What reaches the app's server, here its stand-in, started by each test. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    private AppServer server;

    @Before
    public void startTheServer() throws Exception {
        // Fixes the device's ANDROID_ID so every run reads the same value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = AppServer.startAsProxy();
    }

    @After
    public void stopTheServer() {
        server.stop();
        // The proxy properties are process-wide, so they are cleared here to keep later tests from
        // reaching the stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void likeAndUnlikeOnlineTakeTheServersCount() {
        MainActivity main = Screens.startMain();
        DetaiActivity lesson = Screens.openLesson(main, 1, 3);
        LessonDataSource lessons = new LessonDataSource(main);
        lessons.open();

        lesson.findViewById(R.id.vote).performClick();
        // The first toast marks the server's reply; checking earlier would see the old count.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Online the count is the server's, 1, not the local 4 + 1 = 5 that the offline test gets.
        assertEquals("1", text(lesson.getWindow().getDecorView(), R.id.vote_text));
        assertEquals(R.drawable.liked, Screens.imageOf(lesson.findViewById(R.id.vote_icon)));
        assertEquals(lesson.getString(R.string.first_like_str), ShadowToast.getTextOfLatestToast());
        Story stored = lessons.getStoryById(2L);
        assertEquals(1, stored.getVote());
        assertEquals(1, stored.getIs_voted());

        lesson.findViewById(R.id.vote).performClick();
        // Waiting for a second toast, not just any toast, keeps the first like's toast from ending
        // the wait.
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("0", text(lesson.getWindow().getDecorView(), R.id.vote_text));
        assertEquals(R.drawable.like, Screens.imageOf(lesson.findViewById(R.id.vote_icon)));
        assertEquals(0, lessons.getStoryById(2L).getIs_voted());
    }

    /** Opens the test settings from the main list and taps Next. */
    private static ConfigActivity tapNext(int category) {
        MainActivity main = Screens.startMain();
        Screens.tapRow(main.findViewById(R.id.lvExp), 10);
        // The intent MainActivity recorded is replayed to build the settings screen.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        ((Spinner) config.findViewById(R.id.category)).setSelection(category);
        config.findViewById(R.id.next).performClick();
        return config;
    }

    @Test
    public void nextStartsTheTestWithTheChosenSettingsOnlyWithANetwork() {
        Intent test = shadowOf(tapNext(2)).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        // 5 is the spinner's default count, and level is passed as a string.
        assertEquals(5, test.getIntExtra("number", 0));
        assertEquals(2, test.getIntExtra("category", 0));
        assertEquals("0", test.getStringExtra("level"));

        Screens.goOffline();
        ConfigActivity config = tapNext(2);
        // Offline, Next starts nothing and shows the connect message.
        assertNull(shadowOf(config).getNextStartedActivity());
        assertEquals(config.getString(R.string.please_connect_internet_for_this), ShadowToast.getTextOfLatestToast());
    }

    /** Starts a test of five questions of a category and waits for its questions. */
    private static TestActivity startTest(int category) {
        TestActivity test = Robolectric.buildActivity(TestActivity.class,
                shadowOf(tapNext(category)).getNextStartedActivity()).setup().get();
        // Five question views mean the server's questions have been laid out.
        Screens.waitFor(() -> questions(test).getChildCount() == 5);
        return test;
    }

    private static ViewGroup questions(TestActivity test) {
        return test.findViewById(R.id.txtrung);
    }

    private static ViewGroup answers(TestActivity test, int question) {
        return questions(test).getChildAt(question).findViewById(R.id.answers);
    }

    /** The position of the right answer of a question, as the server's bank has it. */
    private int rightAnswer(TestActivity test, int question) {
        // q_id holds the question's server id as text.
        String id = text(questions(test).getChildAt(question), R.id.q_id);
        ViewGroup answers = answers(test, question);
        for (int k = 0; k < answers.getChildCount(); k++) {
            // substring(3) drops the letter prefix such as "A. " before comparing with the
            // server's text.
            if (text(answers.getChildAt(k), R.id.answer).substring(3).equals(server.correctAnswer(id))) {
                return k;
            }
        }
        throw new AssertionError("no right answer shown for question " + id);
    }

    /** Answers every question right but the first, which gets a wrong answer. */
    private void answerAllButTheFirstRight(TestActivity test) {
        int right = rightAnswer(test, 0);
        // Any answer other than the right one is wrong: 1 when the right one is 0, else 0.
        answers(test, 0).getChildAt(right == 0 ? 1 : 0).performClick();
        for (int i = 1; i < 5; i++) {
            answers(test, i).getChildAt(rightAnswer(test, i)).performClick();
        }
    }

    @Test
    public void aTestListsTheNumberedQuestionsOfItsCategoryWithLetteredAnswers() {
        TestActivity test = startTest(3);
        for (int i = 0; i < 5; i++) {
            View question = questions(test).getChildAt(i);
            assertTrue(text(question, R.id.question).startsWith((i + 1) + ". "));
            // Category 3's questions are expected to have server ids of 16 and up.
            assertTrue(Integer.parseInt(text(question, R.id.q_id)) >= 16);
            assertTrue(text(answers(test, i).getChildAt(0), R.id.answer).startsWith("A. "));
            assertTrue(text(answers(test, i).getChildAt(1), R.id.answer).startsWith("B. "));
        }
    }

    @Test
    public void tappingAnAnswerHighlightsItAloneWithinItsQuestion() {
        TestActivity test = startTest(0);
        ViewGroup answers = answers(test, 0);
        answers.getChildAt(0).performClick();
        answers.getChildAt(1).performClick();
        // The earlier pick loses its highlight, becoming a transparent ColorDrawable with colour
        // 0, while the new one gets bg_green.
        assertEquals(0, ((ColorDrawable) answers.getChildAt(0).findViewById(R.id.answer).getBackground()).getColor());
        assertEquals(R.drawable.bg_green,
                shadowOf(answers.getChildAt(1).findViewById(R.id.answer).getBackground()).getCreatedFromResId());
    }

    @Test
    public void checkWantsEveryQuestionAnsweredThenMarksAndScores() {
        TestActivity test = startTest(0);
        answers(test, 0).getChildAt(0).performClick();
        // With only one of five answered, Check refuses and the result stays invisible.
        test.findViewById(R.id.check).performClick();
        assertEquals("You have to do all questions before check answer.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, test.findViewById(R.id.result).getVisibility());

        answerAllButTheFirstRight(test);
        test.findViewById(R.id.check).performClick();
        // Four of five right scores 4 / 5 × 10 = 8.00.
        assertEquals("Your Score Is: 8.00 (4/5)", text(test.findViewById(android.R.id.content), R.id.result));

        View first = questions(test).getChildAt(0);
        int right = rightAnswer(test, 0);
        View wrong = answers(test, 0).getChildAt(right == 0 ? 1 : 0).findViewById(R.id.img_result);
        // For a wrong question, both the right answer's mark and the chosen wrong one, drawn with
        // answer_false, are shown, and only that question offers Report.
        assertEquals(View.VISIBLE, answers(test, 0).getChildAt(right).findViewById(R.id.img_result).getVisibility());
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertEquals(R.drawable.answer_false, Screens.imageOf(wrong));
        assertEquals(View.VISIBLE, first.findViewById(R.id.report).getVisibility());
        assertEquals(View.GONE, questions(test).getChildAt(1).findViewById(R.id.report).getVisibility());
        assertEquals(View.VISIBLE, answers(test, 1).getChildAt(rightAnswer(test, 1)).findViewById(R.id.img_result).getVisibility());
    }

    @Test
    public void testAgainFetchesANewSetWithoutTheOldAnswers() {
        TestActivity test = startTest(1);
        answerAllButTheFirstRight(test);
        test.findViewById(R.id.check).performClick();

        // Start fetches a new set and clears both the result and the old picks, so Check asks for
        // every answer again.
        test.findViewById(R.id.start).performClick();
        Screens.waitFor(() -> questions(test).getChildCount() == 5);
        assertEquals(View.INVISIBLE, test.findViewById(R.id.result).getVisibility());
        test.findViewById(R.id.check).performClick();
        assertEquals("You have to do all questions before check answer.", ShadowToast.getTextOfLatestToast());

        Screens.goOffline();
        test.findViewById(R.id.start).performClick();
        assertEquals("Please connect to internet for more test!", ShadowToast.getTextOfLatestToast());
        // Offline, Start only shows a toast and keeps the current five questions.
        assertEquals(5, questions(test).getChildCount());
    }

    @Test
    public void aReportedQuestionReachesTheServer() {
        TestActivity test = startTest(2);
        answerAllButTheFirstRight(test);
        test.findViewById(R.id.check).performClick();
        String id = text(questions(test).getChildAt(0), R.id.q_id);

        questions(test).getChildAt(0).findViewById(R.id.report).performClick();
        // The report dialog is the latest AlertDialog, and its text field takes the reason.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Two answers fit");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "Thanks for your reporting.".equals(ShadowToast.getTextOfLatestToast()));
        // The server records each report as the question id, a colon and the text.
        assertEquals(List.of(id + ": Two answers fit"), server.reports());

        Screens.goOffline();
        // report is called directly to reach the offline branch without reopening the dialog.
        test.report(id, "again");
        assertEquals(test.getString(R.string.please_connect_internet_for_this), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDuringATestAsksBeforeQuitting() {
        TestActivity test = startTest(0);
        // Back is sent as a key event so the activity's own onKeyDown handles it.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to quit this test?", shadowOf(ask).getMessage().toString());
        assertFalse(test.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing is awaited rather than asserted at once, as with the other asynchronous steps.
        Screens.waitFor(test::isFinishing);
    }
}
