/*
 * Shows one lesson from the local lesson database in a WebView and lets the user like or unlike
 * it, share it as text, or open store pages. onCreate reads an ad-rate preference, opens the data
 * source and takes the lesson id and title from the launching Intent. set_content then renders the
 * stored HTML and seeds the vote fields, which show_update_vote displays and vote() changes.
 * Outside the pro build a random draw picks which interstitial to show, and a banner is added only
 * when online. The data source is closed on back, finish and destroy.
 */
package com.bradavia.ocoder.video.learnspanish;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bradavia.ocoder.config.Config;
import com.bradavia.ocoder.helper.BaseActivity;
import com.bradavia.ocoder.helper.DownloadWebpageTask;
import com.bradavia.ocoder.helper.Helper;
import com.bradavia.ocoder.helper.LessonDataSource;
import com.bradavia.ocoder.helper.Story;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class DetaiActivity extends BaseActivity implements InterstitialAdListener {
	/**
	 * content holds the stored lesson HTML set by set_content and is what share() sends; title
	 * starts as the Intent extra and is replaced by the stored title once the lesson loads.
	 */
	protected String content, title, intro_img;
	protected String content_en;
	protected ProgressDialog dialog;
	private WebView webview;
    private LessonDataSource datasource;
    MyApp app;
    
    private LinearLayout adLayout;
    
    final Integer delayTime = 5000;
 	private InterstitialAd interstitialAd;
 	private AdView adView;
    
    private String id = "1";
    private String[] type_id = null;
    private int textSize = 100;
    Helper helper;
    private int height;
    private int old_height;
    
    /**
     * Set true by set_content when the story exists with more than 50 characters of content; the
     * online vote reply writes to the database only while this is true.
     */
    private boolean is_in_db = false;
    private MenuItem item_logout;
    
    // VOTE FUNCTION
    DownloadWebpageTask internet_helper;
    private Handler handler;
    private Runnable action;
    
    /**
     * vote is the displayed like count and is_voted is 0 or 1 for this device; both start from the
     * stored story and are flipped by vote().
     */
    private int vote = 0;
    private int is_voted = 0;
    
    private Map<String, String> actionsMap;
    
    private String picture;
    
    /**
     * Overwritten in onCreate with a value in [0, adrate) that chooses which interstitial, if any,
     * is shown.
     */
    int rand = 3;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before Jelly Bean fullscreen is set with a window flag; from then on the status bar is
		// hidden through the decor view's system UI flags.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
		    View decorView = getWindow().getDecorView();
		    // Hide the status bar.
		    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
		    decorView.setSystemUiVisibility(uiOptions);
		}
		int ad_rate = getIntPreference("adrate");
	    Random rnd = new Random();
	    // nextInt needs a positive bound, so an adrate of zero or less throws here. With adrate 5,
	    // rand is 0 to 4: 0 to 2 show the app's interstitial, 3 loads the Facebook one and 4 shows
	    // none.
	    rand = rnd.nextInt(ad_rate);
		app = (MyApp) getApplication();
		helper = new Helper(getApplicationContext());
		// The data source must be open before set_content queries it below.
		datasource = new LessonDataSource(this);
                datasource.open();
                
        internet_helper = new DownloadWebpageTask();

		super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        
        adLayout = (LinearLayout) findViewById(R.id.adView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        Intent intent = getIntent();
        // The extra may be absent; set_content then falls back to id "10".
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        setTitle(title);
        
        webview = (WebView) findViewById(R.id.content);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        
        set_content();
        
        // The pro build skips every ad, both interstitial and banner.
        if (!Config.isPro) {
        	app.loadInterstitialAd();
        	// Create a smart banner that fits the screen width
        	this.adView = new AdView(this);
        	adView.setAdListener(adListener);
        	adView.setAdSize(AdSize.SMART_BANNER);
        	adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        	
    		if (isShowAd()) {
		        // Low values show the app's interstitial, 3 loads the Facebook one
    			if (rand <= 2) {
    				app.showInterstitialAd();
	        	} else if (rand == 3) {
	        		loadInterstitialAd();
	        	}
        	}
    		
    		// The banner is attached and requested only with a connection; offline the ad area is
    		// collapsed so it takes no space.
    		if (isInternetConnected()) {
    			adLayout.setVisibility(View.VISIBLE);
    			adLayout.addView(adView);
                adView.loadAd(adRequest);
    		} else {
    			adLayout.setVisibility(View.GONE);
    		}
        }
	}
	
	/**
	 * Sends the lesson as plain text through the system share chooser, built by shareContent from
	 * the stored HTML.
	 */
	public void share(View view) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, shareContent(content));
        i.setType("text/plain");
        startActivity(i);
	}
	
	public void rate(View view) {
		gotoApp(getPackageName());
	}
    
    /**
     * A non-numeric id makes parseLong throw. A story id of 0 means no row was found, and content
     * of 50 characters or fewer counts as not yet loaded: offline a prompt to connect replaces the
     * page, online the WebView is left unchanged.
     */
    protected void set_content() {
    	if (id == null) {
    			id = "10";
    	}
    	Story story = datasource.getStoryById(Long.parseLong(id, 10));
    	type_id = this.datasource.getTypesStory(this.id);
    	if (story.getId() != 0) {
    		is_in_db = true;
    		this.content = story.getContent();
    		content_en = story.getContentEn();
    		if (this.content.length() > 50) {
    			title = story.getTitle();
        	    setTitle(title);
        	    webview = (WebView) findViewById(R.id.content);
				    // The null base URL still lets the page load the two stylesheets from the
				    // app's assets by their file URLs.
				    webview.loadDataWithBaseURL(null, "<html><head> <link href='file:///android_asset/style.css' type='text/css' rel='stylesheet' /> <link href='file:///android_asset/grammar.css' type='text/css' rel='stylesheet' /></head><body><div id=\"main_content\">" + content + "</div></body></html>", "text/html", "UTF-8", null);
				    is_voted = story.getIs_voted();
				    vote = story.getVote();
				    show_update_vote();
			    } else {
    			is_in_db = false;
    			if (!isInternetConnected()) {
    				webview = (WebView) findViewById(R.id.content);
  				    webview.loadDataWithBaseURL(null, "<html><head> <link href='file:///android_asset/style.css' type='text/css' rel='stylesheet' /><link href='file:///android_asset/grammar.css' type='text/css' rel='stylesheet' /> </head><body><div id=\"main_content\">Please connect to internet and load this stories first. </div></body></html>", "text/html", "UTF-8", null);
				}
    		}	
    	}
    }
    
    /**
     * Any non-zero is_voted shows the liked icon; 0 shows the plain one.
     */
    private void show_update_vote() {
    	TextView textVote = (TextView) findViewById(R.id.vote_text);
    	textVote.setText(Integer.toString(vote));
    	ImageView voteIcon = (ImageView) findViewById(R.id.vote_icon);
    	if (is_voted != 0) {
    		voteIcon.setImageResource(R.drawable.liked);
    	} else {
    		voteIcon.setImageResource(R.drawable.like);
    	}
    }
    
    @Override
    protected void onResume() {
	   super.onResume();
	   // The listener is set on each resume, replacing the earlier one, so vote() is the click
	   // handler for the vote row.
	   findViewById(R.id.vote).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vote();
			}
		});
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.datasource.close();
    }
    
    /**
     * Online, the server returns the new count and is_voted is toggled when the reply arrives;
     * offline, the count is changed by one locally and saved at once.
     */
    public void vote() {
    	final DownloadWebpageTask internet_access = new DownloadWebpageTask();
    	if (internet_access.isConnected(this)) {
    		final String android_id = Settings.Secure.getString(super.getContentResolver(),
                    Settings.Secure.ANDROID_ID); 
    		final View rowView = findViewById(R.id.vote);
    		// The row stays unclickable until the reply reaches handleMessage, so a second tap
    		// cannot send a second request meanwhile.
    		rowView.setClickable(false);
    		// Created from the click on the main thread, this Handler runs handleMessage there, so
    		// it may touch views.
    		handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					rowView.setClickable(true);
					Bundle bundle = message.getData();
					String response = bundle.getString("RESPONSE").trim();
					// All non-digits are removed before parsing: " 12\n" gives 12, and a reply
					// with no digits becomes "0".
					response = response.replaceAll("\\D+","");
					if (response.equals("")) {
						response = "0";
					}
					vote = Integer.parseInt(response);
					// The server count replaces the local one, while the liked state is flipped
					// locally rather than read from the reply.
					if (is_voted == 0) {
						is_voted =  1;
						if (is_in_db) {
							datasource.updateStoryVote(Long.parseLong(id), vote, 1);
						}
					} else {
						is_voted =  0;
						if (is_in_db) {
							datasource.updateStoryVote(Long.parseLong(id), vote, 0);
						}
					}
					show_update_vote();
					if (is_voted == 1) {
						// The count includes this user's like, so 5 shows a message naming 4
						// others and a count of 1 or less shows the first-like message.
						if (vote <= 1) {
							helper.Toast(R.string.first_like_str);
						} else {
							helper.Toast(String.format(getResources().getString(R.string.like_str), Integer.toString(vote - 1)));
						}
					} else {
						helper.Toast("This lession was removed from your favorite lesson. :(");
					}
				}
			};
			// The task is given this handler so its reply, read under the RESPONSE key, comes back
			// to handleMessage.
			internet_access.setHandle(handler);
			new Thread() {
	             @Override
	             public void run() {
	             	try {
	             		// The request posts three pairs: the story id, the device's Android ID and
	             		// the action type.
	             		ArrayList<String[]> params = new ArrayList<String[]>();
	             		String[] valuePair = {"truyenid", id};
	             		params.add(valuePair);
	             		
	             		String[] valuePair1 = {"device", android_id};
	             		params.add(valuePair1);
	             		
	             		String[] valuePair2 = {"type", "vote"};
	             		params.add(valuePair2);
	             		
	             		internet_access.setParams(params);
	             		internet_access.execute("http://api.lessons.example/grammar/android.php");
	             	} catch (Exception e) {
	             		
	             	}
	             }
	         }.start();
    	} else {
    		// Offline the change is written to the database even when is_in_db is false.
    		if (is_voted == 0) {
    			vote += 1;
    			is_voted = 1;
    			datasource.updateStoryVote(Long.parseLong(id), vote, is_voted);
    			if (vote == 1) {
    				helper.Toast(R.string.first_like_str);
    			} else {
    				helper.Toast(String.format(getResources().getString(R.string.like_str), Integer.toString(vote - 1)));
    			}
    		} else {
    			vote -= 1;
    			is_voted = 0;
    			datasource.updateStoryVote(Long.parseLong(id), vote, is_voted);
    			helper.Toast("This lession was removed from your favorite lesson. :(");
    		}
    		show_update_vote();
    	}
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// The pro build inflates no menu but still returns true.
		if (!Config.isPro) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
		}
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id hides the lesson id field inside this method.
        int id = item.getItemId();
        switch (id) {
        	case R.id.goPro:
        		gotoApp ("com.example.spanishgrammarpro");
        	    return false;
        	default:
        		return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Title and content are joined with a separator line, turned from HTML into plain text, and
     * followed by a store link.
     */
    private String shareContent (String shareContent) {
    	return Html.fromHtml(title + "<br>____o0o____<br>" + shareContent).toString() + "\n This Lession is shared from \"Spanish Grammar\" application \n\n https://play.google.com/store/apps/details?id=com.bradavia.ocoder.video.learnspanish";
    }
    
    @Override
	public void finish() {
		super.finish();
		datasource.close();
	}
    
    @Override
	protected void onStart() {
    	super.onStart();
	}
    
    @Override
	protected void onStop() {
    	super.onStop();
	}

    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	datasource.close();
	}
    
    /**
     * The activity is the ad listener, so onAdLoaded shows the ad as soon as it arrives.
     */
    private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	/**
	 * Load errors are ignored; no ad appears and the lesson stays usable.
	 */
	@Override
	public void onError(Ad ad, AdError error) {
		
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		
	}
	

}
