/*
 * Runs one quiz round. onCreate or testAgain requests a question set from the server through
 * Download, and when its handler fires, parserFromXML reads the saved 2.xml, fills correct_answer
 * and builds one question row with tappable answer rows per item. Answer taps store option indexes
 * in user_answer, and checkAnsers will not grade until every slot is filled; it then marks right
 * and wrong options and shows a score out of 10. The arrays correct_answer and user_answer and the
 * count number_questions are state shared by these methods, and each round resets them. Unless
 * Config.isPro is set, interstitials from the Google and Facebook ad libraries are loaded at
 * random points and shown as soon as they load.
 */
package com.bradavia.ocoder.video.learnspanish;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bradavia.ocoder.config.Config;
import com.bradavia.ocoder.helper.BaseActivity;
import com.bradavia.ocoder.helper.DownloadWebpageTask;
import com.bradavia.ocoder.helper.Helper;
import com.bradavia.ocoder.helper.LessonDataSource;
import com.bradavia.ocoder.helper.MCrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TestActivity extends BaseActivity implements InterstitialAdListener {
    LessonDataSource datasource;

    protected ProgressDialog dialog;
    private Handler handler;
    Helper helper;
    private InterstitialAd interstitial;

    private MCrypt mcrypt;
    private int sdk;
    /**
     * Starts as the requested count, is replaced by the "number" extra, and after a successful
     * parse becomes the number of questions actually read.
     */
    private int number_questions = 10;// user select
    private int category;
    private int level;
    /**
     * Index of the correct option for each question, written by parserFromXML; a slot stays null
     * when no answer text matched the decrypted correct value.
     */
    private Integer[] correct_answer;
    /**
     * Index of the option the user tapped for each question; null until tapped, which is how
     * checkAnsers detects unanswered questions.
     */
    private Integer[] user_answer;
    /**
     * Option k gets prefix_answer[k], so there are labels for nine options; a tenth answer throws
     * in addRowAnswer, the catch-all in parserFromXML catches it, and parsing stops at that
     * question.
     */
    private String[] prefix_answer = {"A. ", "B. ", "C. ", "D. ", "E. ", "F. ", "G. ", "H. ",
            "J. "};
    /**
     * Set by checkAnsers and cleared by testAgain; selectAnswer returns early while it is true.
     */
    private boolean checked = false;
    private LinearLayout adLayout;
    private AdView adView;
    int rand = 3;

    //fb
    private com.facebook.ads.InterstitialAd interstitialAd;

    private Boolean is_ad_showing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // requestWindowFeature has to run before setContentView, so it comes first; if it
            // throws, the empty catch lets onCreate carry on.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignored) {
        }
        int adrate = getIntPreference("adrate");
        Random r = new Random();
        // nextInt(adrate) gives 0 to adrate-1 and throws if the stored adrate is zero or less.
        rand = r.nextInt(adrate);

        // helper
        helper = new Helper(this);
        super.onCreate(savedInstanceState);
        mcrypt = new MCrypt();

        Intent iTest = getIntent();
        number_questions = iTest.getIntExtra(
                "number",
                number_questions);// mặc định là 10
        // câu hỏi
        category = iTest.getIntExtra("category", 0);
        level = iTest.getIntExtra("level", 0);
        // The arrays are sized before downloadQuestions runs because the parser writes
        // correct_answer by question index; with the default of 10, slots 0 to 9 exist.
        correct_answer = new Integer[number_questions];
        user_answer = new Integer[number_questions];
        setContentView(R.layout.test_layout);
        adLayout = (LinearLayout) findViewById(R.id.adView);// iniitialize
        // iniitialize db
        try {
            // Any exception from the database setup or from starting the download is only logged,
            // so the activity stays open with no questions.
            datasource = new LessonDataSource(this);
            datasource.createDatabase();// create db if need
            datasource.open();
            downloadQuestions();
        } catch (Exception e) {
            Log.v("err", "err " + e.toString());
        }
        // iniitialize Ad

        if (!Config.isPro) {
            adView = new AdView(this);
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            // interstitialListener shows the ad as soon as it has loaded, so every
            // interstitial.loadAd call in this class leads straight to a display.
            interstitial.setAdListener(interstitialListener);
            adView.setAdListener(adListener);
            if (isInternetConnected()) {
                adLayout.setVisibility(View.VISIBLE);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                adLayout.addView(adView);
                adView.loadAd(adRequest);
                adView.resume();
                showInterstitialAd();
            } else {
                adLayout.setVisibility(View.GONE);
            }

        }

        // The score text and the restart button stay hidden until checkAnsers reveals them.
        findViewById(R.id.result).setVisibility(View.INVISIBLE);
        findViewById(R.id.start).setVisibility(View.GONE);

        // sdk picks between the pre-API-16 drawable calls and the newer ones in setBackground,
        // selectAnswer and showPrompt.
        sdk = android.os.Build.VERSION.SDK_INT;

    }

    private MyAdListener interstitialListener = new MyAdListener() {
        @Override
        public void onAdLoaded() {

            // Called when the Google interstitial finishes loading; it is shown at once rather
            // than kept for later.
            interstitial.show();

            super.onAdLoaded();

        }

    };

    protected void onResume() {
        super.onResume();
        if (!Config.isPro) {
            // When isShowAd reports false, the banner's child views are removed.
            if (!isShowAd()) {
                adView.removeAllViews();
            }
        }
    }

    public void testAgain(View v) {
        // A new round needs the network because the questions come from the server.
        if (!this.isInternetConnected()) {
            helper.Toast("Please connect to internet for more test!");
            return;
        }
        this.findViewById(R.id.result).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.check).setVisibility(View.VISIBLE);
        LinearLayout t = (LinearLayout) this.findViewById(R.id.txtrung);
        t.removeAllViews();
        // The arrays are rebuilt with the current number_questions, which the last parse may have
        // lowered, so the next request asks the server for that smaller count.
        correct_answer = new Integer[number_questions];
        user_answer = new Integer[number_questions];

        downloadQuestions();
        this.findViewById(R.id.start).setVisibility(View.GONE);

        checked = false;

    }

    public void checkAnsers(View v) {
        LinearLayout t = (LinearLayout) this.findViewById(R.id.txtrung);
        for (int i = 0; i < number_questions; i++) {
            // The first empty slot stops the check: the view scrolls to row i over 250 ms and
            // returns without grading. Row i matches question i because addRowType inserts each
            // row at its index.
            if (user_answer[i] == null) {

                this.helper.Toast("You have to do all questions before check answer.");

                try {
                    View l = t.getChildAt(i);
                    ObjectAnimator.ofInt(
                            this.findViewById(R.id.scroll),
                            "scrollY", 0, l.getTop())
                            .setDuration(250).start();
                } catch (Exception e) {

                }
                return;
            }
        }
        int score = 0;
        // Duyệt từng câu
        for (int i = 0; i < number_questions; i++) {
            // Option rows are children of the answers layout in the order addRowAnswer added them,
            // so a stored index picks the row directly; a right answer only gets the result icon.
            if (correct_answer[i] == user_answer[i]) {
                View q = t.getChildAt(i);
                LinearLayout a = (LinearLayout) q.findViewById(R.id.answers);
                LinearLayout l = (LinearLayout) a.getChildAt(correct_answer[i]);
                ImageView in = (ImageView) l.findViewById(R.id.img_result);
                in.setVisibility(View.VISIBLE);
                score++;
            } else {
                // For a wrong answer, the correct option shows the default result icon, the chosen
                // option gets answer_false, and the question's report button is made visible.
                View q = t.getChildAt(i);
                LinearLayout a = (LinearLayout) q.findViewById(R.id.answers);
                LinearLayout cl = (LinearLayout) a
                        .getChildAt(correct_answer[i]);
                ImageView correct = (ImageView) cl
                        .findViewById(R.id.img_result);
                correct.setVisibility(View.VISIBLE);
                LinearLayout wl = (LinearLayout) a.getChildAt(user_answer[i]);
                ImageView wrong = (ImageView) wl.findViewById(R.id.img_result);
                Drawable wrong_a = getResources().getDrawable(
                        R.drawable.answer_false);
                wrong.setImageDrawable(wrong_a);
                wrong.setVisibility(View.VISIBLE);
                RelativeLayout prompt;
                prompt = (RelativeLayout) q.findViewById(R.id.report);
                prompt.setVisibility(View.VISIBLE);
            }
        }
        TextView result = (TextView) this.findViewById(R.id.result);
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        // The score is scaled to 10 with two decimals, e.g. 7 of 10 gives "7.00 (7/10)" and 3 of 8
        // gives "3.75 (3/8)". The decimal separator follows the device locale.
        result.setText("Your Score Is: "
                + formatter
                .format((float) score / number_questions * 10f)
                + " (" + Integer.toString(score) + "/"
                + Integer.toString(number_questions) + ")");
        result.setVisibility(View.VISIBLE);
        this.findViewById(R.id.start).setVisibility(View.VISIBLE);
        this.findViewById(R.id.check).setVisibility(View.INVISIBLE);
        // Once set, selectAnswer() ignores taps, so answers cannot change after grading.
        checked = true;

        try {
            ((ScrollView) findViewById(R.id.scroll))
                    .fullScroll(ScrollView.FOCUS_UP);
        } catch (Exception e) {
        }
        // show ad
        showInterstitialAd();

    }





    private void showInterstitialAd() {
        if (isShowAd()) {

            // ad is a number from 1 to adrate. 1 or 2 loads the Google interstitial, 3 loads the
            // Facebook one, and anything higher loads nothing. With adrate 10 that is 20%, 10% and
            // 70%; with adrate 2 it is always Google.
            int adrate = getIntPreference("adrate");// so cang lon thi ti le
            // quang cao cang thap
            Random r = new Random();
            int ad = r.nextInt(adrate) + 1;
            if (ad <= 2) {
                interstitial.loadAd(adRequest);
            } else if (ad < 4)
            {
                loadInterstitialAd();
            }

        }
    }

    /**
     * set background for view.
     *
     * @param a      view
     * @param resoID resources ID
     */
    public void setBackground(TextView a, int resoID) {
        // Branches on API 16, like selectAnswer(), using the sdk value read in onCreate.
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            a.setBackgroundDrawable(getResources().getDrawable(resoID));
        } else {
            a.setBackgroundResource(resoID);
        }
    }

    /**
     * Khi ng dung click len 1 đáp án chọn
     *
     * @param v LinearLayout View
     */
    public void selectAnswer(View v) {
        if (checked)
            return;
        // The parent is the answers layout holding every option of this question. Clearing all of
        // them first leaves only the tapped option highlighted.
        ViewGroup parent = (ViewGroup) v.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView a = ((TextView) ((LinearLayout) parent.getChildAt(i))
                    .findViewById(R.id.answer));
            a.setBackgroundColor(Color.TRANSPARENT);
        }
        Drawable mydrawable = getResources().getDrawable(R.drawable.bg_green);

        TextView answerText = (TextView) v.findViewById(R.id.answer);
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            answerText.setBackgroundDrawable(mydrawable);
        } else {
            answerText.setBackground(mydrawable);
        }

    }

    /**
     * Tải bộ câu hỏi từ server rồi hiển thị khi tải xong.
     */
    private boolean downloadQuestions() {

        // The progress dialog stays up until the handler receives its message.
        dialog = ProgressDialog.show(
                this,
                "Connecting to server. . .",
                "Please wait for a moment! ");
        // The Handler binds to the main thread's looper because it is created here, so parsing and
        // building the views run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dialog.dismiss();
                parserFromXML();
            }
        };
        // With the defaults this is SERVER_TEST followed by "?number=10&category=0&level=0".
        String url = SERVER_TEST + "?number="
                + number_questions + "&category=" + category + "&level=" + level;

        new Download(this, url, "2.xml", handler).execute();

        // The return value is false in every case.
        return false;
    }

    public File getFileDir() {
        File dir;

        // External app storage is used when it is mounted, otherwise internal storage;
        // parserFromXML reads 2.xml from whichever directory this returns.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            dir = getExternalFilesDir(null);
            dir.mkdir();
        } else {
            dir = getFilesDir();

        }

        return dir;
    }

    public String parserFromXML() {

        int count = 0;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;

            db = dbf.newDocumentBuilder();
            String path = getFileDir().toString();
            Document doc;
            // try-with-resources closes the stream once parsing ends, even if parse throws.
            try (FileInputStream in = new FileInputStream(path + "/2.xml")) {
                doc = db.parse(in);
            }
            Element docEle = doc.getDocumentElement();
            // The root's child list also holds whitespace text nodes; the instanceof Element check
            // skips them.
            NodeList eles = docEle.getChildNodes();

            // Loop for get all questions.
            for (int i = 0; i < eles.getLength(); i++) {
                Node nn = eles.item(i);
                // check node
                if (nn instanceof Element) {
                    Element a = (Element) nn;
                    // Each question element needs question, id, correct and answer tags. A missing
                    // tag makes item(0) return null, which throws into the catch-all, so the
                    // questions already added are kept.
                    String question = a.getElementsByTagName("question").item(0).getTextContent();
                    String q_id = a.getElementsByTagName("id").item(0).getTextContent();

                    NodeList correctTagItem = a.getElementsByTagName("correct");
                    String correct = correctTagItem.item(0).getTextContent();
                    // The stored correct value is decrypted before it is compared with the plain
                    // answer texts.
                    correct = new String(mcrypt.decrypt(correct));

                    NodeList answers = a.getElementsByTagName("answer");
                    // -------------- Khởi tao mảng answet--------------------

                    String answer[] = new String[answers.getLength()];
                    // The match must be exact. If several answers match, the last one wins; if
                    // none match, the slot keeps its null.
                    for (int j = 0; j < answers.getLength(); j++) {
                        answer[j] = answers.item(j).getTextContent();
                        if (correct.equals(answer[j]))
                            correct_answer[count] = j;
                    }
                    // count is both the array slot and the row position, so rows and answers stay
                    // aligned.
                    addRowType(count, q_id, question, answer);
                    count++;
                }
            }
            // A full parse sets the question count and returns here, so the code after the catch
            // blocks runs only after an exception.
            number_questions = count;
            return "";
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception z) {
            // show that the question file of test is broken.
            z.printStackTrace();

        }
        // The file could not be read whole: grade the questions shown, if any, and say so.
        if (count > 0)
            number_questions = count;
        helper.Toast("The questions of this test could not all be loaded.");

        // load ad
        if (isShowAd()) {
            // This uses the same draw as showInterstitialAd but only the Google branch, so with
            // adrate 10 the chance is 2 in 10.
            int adrate = getIntPreference("adrate");
            Random r = new Random();
            int ad = r.nextInt(adrate) + 1;
            if (ad <= 2) {
                interstitial.loadAd(adRequest);
            }

        }

        return "";
    }

    /*** appear question to main UI */
    private void addRowType(int i, final String q_id, String question,
                            final String answer[]) {
        // Hiển thị ra màn hình
        LinearLayout t = (LinearLayout) this.findViewById(R.id.txtrung);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the row takes its layout params from t but is inserted by hand
        // at index i below.
        final View q = inflater.inflate(R.layout.question, t,
                false);

        ((TextView) q.findViewById(R.id.q_id)).setText(q_id);
        ((TextView) q.findViewById(R.id.question)).setText(Integer.toString(i + 1) + ". " + question);

        for (int k = 0; k < answer.length; k++) {
            addRowAnswer(q, answer[k], k, i);
        }

        t.addView(q, i);
        RelativeLayout prompt;
        prompt = (RelativeLayout) q.findViewById(R.id.report);
        // Tapping the report area opens the report dialog for this question's q_id.
        prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrompt(q_id);
            }
        });
    }

    private void addRowAnswer(View q, String answer, int k, final int i) {
        LinearLayout t = (LinearLayout) q.findViewById(R.id.answers);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final int answerIndex = k;
        final View aView = inflater.inflate(R.layout.answer, t, false);
        TextView answerText = (TextView) aView.findViewById(R.id.answer);
        // With k = 2 and answer "casa", the option reads "C. casa".
        answerText.setText(prefix_answer[k] + answer);
        t.addView(aView, k);
        // Khi người dùng click vào question.
        aView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectAnswer(v);
                // The captured i and answerIndex tie each option view to its question slot and
                // option index.
                user_answer[i] = answerIndex;
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The quit confirmation appears only with more than one question; otherwise Back falls
        // through to the default handling.
        if (number_questions > 1) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage("Do you want to quit this test?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        TestActivity.this.finish();

                                    }

                                }).setNegativeButton("No", null).show();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {

        super.finish();
        // The database is closed after super.finish. The quit dialog also reaches this method
        // through finish().
        datasource.close();

        if (isShowAd()) {
            int adrate = getIntPreference("adrate");
            Random r = new Random();
            // nextInt(adrate + 5) equals 2 with a chance of 1 in adrate+5; with adrate 5 that is 1
            // in 10.
            int ad = r.nextInt(adrate + 5);
            if (ad == 2) {
                interstitial.loadAd(adRequest);
            }
        }

    }

    /**
     * Shows a dialog where the user can report a problem with a question.
     *
     * @param q_id id of the reported question
     */

    public void showPrompt(final String q_id) {

        LayoutInflater li = LayoutInflater.from(this);
        // The root is null because the view goes into the dialog, not into a parent layout.
        View prompt = li.inflate(R.layout.prompts, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(prompt);
        final EditText userInput = (EditText) prompt
                .findViewById(R.id.editTextDialogUserInput);
        alertDialog
                .setCancelable(false)
                .setPositiveButton("Report",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                report(q_id, userInput.getText().toString());
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog promptDialog = alertDialog.create();

        promptDialog.show();

        try {
            // AlertDialog creates its buttons only when shown, so they are styled after show();
            // the null checks cover a missing button.
            Button p = promptDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (p != null) {
                p.setTextColor(getResources().getColor(android.R.color.white));
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    p.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_orange));
                    // Before API 16, the positive button's white text is switched to black on the
                    // orange background.
                    p.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    p.setBackgroundResource(R.drawable.bg_orange);

                }

            }

            Button n = promptDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (n != null) {
                n.setTextColor(getResources().getColor(android.R.color.white));
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    n.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_green));
                } else {
                    n.setBackgroundResource(R.drawable.bg_green);

                }
            }
        } catch (Exception e) {

        }

    }

    public void report(final String q_id, final String report) {
        final DownloadWebpageTask internet_access = new DownloadWebpageTask();

        if (internet_access.isConnected(this)) {
            // ANDROID_ID is sent as the device field of the report.
            final String android_id = Settings.Secure.getString(
                    this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // This replaces the handler field; handleMessage runs on the main thread, so the toast
            // can be shown from it.
            handler = new Handler() {
                @Override

                public void handleMessage(Message msg) {
                    // do UI work here

                    helper.Toast("Thanks for your reporting.");
                }
            };
            internet_access.setHandle(handler);
            // The network request is started from a separate thread, and any exception there is
            // dropped.
            new Thread() {
                public void run() {
                    try {
                        // Fields sent with the report: q_id, device, type fixed to "report", and
                        // the user's text.
                        ArrayList<String[]> params = new ArrayList<String[]>();
                        params.add(new String[]{"q_id", q_id});
                        params.add(new String[]{"device", android_id});
                        params.add(new String[]{"type", "report"});
                        params.add(new String[]{"report", report});
                        internet_access.setParams(params);
                        if (internet_access.isConnected(TestActivity.this)) {
                            internet_access.execute("http://api.example/nguphap_sp/android.php");
                        } else {
                            dialog.dismiss();
                        }

                    } catch (Exception e) {
                    }
                }
            }.start();
        } else {
            helper.Toast(R.string.please_connect_internet_for_this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    //Fb ad
    /**
     * loadAd on the FB.
     */
    private void loadInterstitialAd() {
        // A new Facebook interstitial is made on each call, with this activity as its listener.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Called when the Facebook interstitial finishes loading; it is shown at once.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the options menu be displayed.
        return true;
    }
}
