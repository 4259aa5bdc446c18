/*
 * Shows the lessons from LessonDataSource as an expandable list with a favorites group, nine unit
 * groups and a grammar test group, and opens DetaiActivity when a lesson is tapped. onCreate opens
 * the database and wires the list listeners. Unless Config.isPro, it also uses random draws to
 * show or load an interstitial and to pick a Facebook or AdMob banner. onResume rebuilds the list
 * and restores it from expandedGroups and grpos. isClickAd makes onResume skip that rebuild after
 * the ad group is tapped, and isClose makes the interstitial callbacks finish the activity after
 * the exit dialog's cancel button.
 */
package com.bradavia.ocoder.video.learnspanish;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.bradavia.ocoder.config.Config;
import com.bradavia.ocoder.helper.BaseActivity;
import com.bradavia.ocoder.helper.Helper;
import com.bradavia.ocoder.helper.LessonDataSource;
import com.bradavia.ocoder.helper.Story;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MainActivity extends BaseActivity implements InterstitialAdListener {


	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;
	HashMap<String, List<Story>> listDataChild;
	/**
	 * One flag per group position 0 to 10. onCreate fills it with false, the expand and collapse
	 * listeners keep it current, and onResume reads it.
	 */
	Boolean[] expandedGroups = new Boolean[11];
	LessonDataSource datasource;
	boolean favorite = false;
	/**
	 * Draw in the range 0 to adrate minus 1, made in onCreate. A value of 0 or 1 shows the
	 * app-level interstitial and 2 loads one in this class.
	 */
	int rand = 1;
	boolean isClickAd=false;
	List<Integer> expanded;
	/**
	 * Group of the last tapped lesson, which onResume scrolls back to.
	 */
	private int grpos=0;
    private InterstitialAd interstitialAd;
    private AdView adView;
    boolean isClose=false;
    MyApp app;
    Helper helper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isClose=false;
		// Random.nextInt throws unless its bound is positive, so the stored adrate must be at
		// least 1 here; with adrate 10, rand falls between 0 and 9.
		int adrate=getIntPreference("adrate");
		Random r = new Random();
		rand = r.nextInt(adrate);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        app=(MyApp)getApplication();
        helper=new Helper(getApplicationContext());
        // Starts the app-wide interstitial load early, so showInterstitialAd further down may find
        // an ad ready.
        app.loadInterstitialAd();

		// A new Boolean array holds nulls, and onResume unboxes each slot from 0 to 9, so every
		// slot is set first.
		for (int i = 0; i <= 10; i++) {
			expandedGroups[i] = false;
		}

		// A failure here only raises a toast and startup continues.
		try {
			datasource = new LessonDataSource(this);
			datasource.createDatabase();
			datasource.open();
		} catch (Exception e) {
			helper.Toast("Can not connect to database");
		}

		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		expListView.setGroupIndicator(null);
		// Group 10 opens settings, 11 to 13 open store pages or load an interstitial, and tapping
		// group 0 with no favorites shows a toast. Returning false lets the list expand or
		// collapse the group as usual.
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				isClickAd=false;
				if (groupPosition == 10) {
					Intent i = new Intent(getApplicationContext(),ConfigActivity.class);
					startActivity(i);

				}else if(groupPosition == 11){
					gotoApp("com.example.learnspanish");
				}else if(groupPosition == 12){
					gotoApp("com.ocoder.spanishvoc");
				}else if(groupPosition == 13){
					// isClickAd is set so that the resume which follows the ad leaves the list as
					// it was.
					loadInterstitialAd();
					isClickAd=true;
				}
				else {
					if (groupPosition == 0) {
						if (!favorite) {
							helper.Toast("There is no favorite lesson added.");
						}
					}

				}

				return false;
			}
		});

		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Only positions 0..10 fit in expandedGroups. Higher positions are ignored here.
				if (groupPosition >= 11) {
					return;
				} else {
					expandedGroups[groupPosition] = true;
				}

			}
		});
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				if (groupPosition >= 11) {
					return;
				} else {
					expandedGroups[groupPosition] = false;
				}

			}
		});

		// The lesson id and title come from the tapped row's views rather than the adapter, so the
		// child row layout must contain lessonId and lblListItem.
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				isClickAd=false;
				Intent i = new Intent(getApplicationContext(),
						DetaiActivity.class);
				TextView lesId = (TextView) v.findViewById(R.id.lessonId);
				TextView lesTitle = (TextView) v.findViewById(R.id.lblListItem);

				i.putExtra("id", lesId.getText());
				i.putExtra("title", lesTitle.getText());
				startActivity(i);
				// Saved so that onResume can scroll back to this group after the detail screen
				// closes.
				grpos=groupPosition;
				return false;
			}
		});

        if(!Config.isPro) {
        	// This overwrites adrate only after it was read above, so the next launch draws rand
        	// from 0 to 9: 2 in 10 draws show an ad and 1 in 10 loads one.
        	setIntPreference("adrate", 10);
			if (isShowAd()){
                if (rand<=1){
                    app.showInterstitialAd();
                }else if (rand<=2)
                    loadInterstitialAd();
			}
		}

        if(!Config.isPro) {
            RelativeLayout lay = (RelativeLayout)findViewById(R.id.adViewContainer);
            Random r2 = new Random();
            int rand2 = r2.nextInt(100);
            // rand2 runs from 0 to 99, so 51 of 100 draws (0 to 50) pick the Facebook banner and
            // the rest pick AdMob.
            if(rand2<=50) {
                adView = new AdView(this, Config.KEY_FACEBOOK_BANNER, AdSize.BANNER_HEIGHT_90);
                lay.addView(adView);
                adView.loadAd();
            }else{
				com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
				adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
						.addTestDevice("195571B99C594AD7073BB724DCC9C4C1")
						.build();
                lay.setVisibility(View.VISIBLE);
				mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
				mAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                lay.addView(mAdView);
				mAdView.loadAd(adRequest);
            }
        }
	}

	@Override
	protected void onResume() {
		// After an ad-group tap the rebuild is skipped; the next group or child tap clears
		// isClickAd again.
		if(isClickAd){
			super.onResume();
			return;
		}
		// The list is rebuilt so favorites changed on the detail screen show up. The expanded
		// groups and scroll position are then restored from expandedGroups and grpos.
		prepareListData();
		listAdapter = new ExpandableListAdapter(this, listDataHeader,
				listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();

		// Only groups 0 to 9 are re-expanded; group 10 has no children in listDataChild.
		for (int i = 0; i <= 9; i++) {
			if (expandedGroups[i]) {
				expListView.expandGroup(i);

			}
		}

		expListView.setSelectedGroup(grpos);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Pro builds exit at once; other builds show the promotion dialog first.
		if(!Config.isPro) {
            this.popup();
		} else {
			finish();
		}
	}
	
	public void popup(){
		isClose=false;
		final Dialog dialog = new Dialog(this);
		
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle("Learn More...");

        RelativeLayout ll_en_grammar = (RelativeLayout) dialog
                .findViewById(R.id.englishgrammar);
        ll_en_grammar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the story app if it is installed, otherwise its store page.
                if (isAppInstalled("com.ocoder.listen.spanish.story")) {
                    openApp("com.ocoder.listen.spanish.story");
                } else if(!isAppInstalled("com.ocoder.listen.spanish.story")){
                    gotoApp("com.ocoder.listen.spanish.story");
                }else
                    openApp("com.ocoder.listen.spanish.story");

            }
        });

		RelativeLayout ll_en_listen = (RelativeLayout) dialog
				.findViewById(R.id.englishlistening);
		ll_en_listen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAppInstalled("com.example.learnspanish")) {
					gotoApp("com.example.learnspanish");
				} else
					openApp("com.example.learnspanish");

			}
		});
		dialog.show();
		
		Button okButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// open or install the story app, then close the dialog
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            if (!isAppInstalled("com.ocoder.listen.spanish.story")) {
					gotoApp("com.ocoder.listen.spanish.story");
	            } else
					openApp("com.ocoder.listen.spanish.story");
				
				dialog.dismiss();
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		// if cancel button is clicked, close the custom dialog
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close dialog
				dialog.cancel();

				// rand3 runs from 0 to 99, so when isShowAd holds, 41 of 100 draws (0 to 40) load
				// an exit ad. isClose then lets onError or onInterstitialDismissed call finish;
				// other draws finish at once.
				if (!Config.isPro) {
					Random r3 = new Random();
					int rand3 = r3.nextInt(100);
					if (isShowAd() && rand3 <= 40) {
						isClose = true;
						loadInterstitialAd();
					} else {
						finish();
					}
				}else{
					finish();
				}
			}
		});
	}

	/**
	 * The header order fixes the group positions the listeners rely on: 0 for favorites, 1 to 9
	 * for units and 10 for Grammar Test. Favorites get a child list only when there is at least
	 * one, and favorite records which case held for the group-click toast.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<Story>>();

		List<Story> favoriteLesson = new ArrayList<Story>();
		ArrayList<Story> lessFavorite = datasource.getAllFavoriteLessons("");
		listDataHeader.add("Your Favorite Lessons");
		if (lessFavorite.size() > 0) {
			favorite = true;
			for (Story st : lessFavorite) {
				favoriteLesson.add(st);
			}

			listDataChild.put(listDataHeader.get(0), favoriteLesson);
		} else {
			favorite = false;
		}

		for (int i = 1; i <= 9; i++) {
			listDataHeader.add("Unit " + i);
			addLessonsToUnit(i);
		}

		listDataHeader.add("Grammar Test");
	}

	/**
	 * type serves as both the unit number passed to the query and the header index, which match
	 * because unit i is added as header i.
	 */
	public void addLessonsToUnit(int type) {
		List<Story> lessonType = new ArrayList<Story>();
		ArrayList<Story> lessTyp = datasource.getAllStoriesType(type, "");
		for (Story st : lessTyp) {
			lessonType.add(st);
		}
		listDataChild.put(listDataHeader.get(type), lessonType);
	}

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		datasource.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu with its go-pro item is inflated only for non-pro builds.
		if(!Config.isPro) {
			getMenuInflater().inflate(R.menu.main, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.goPro: {
			gotoApp("com.example.spanishgrammarpro");
		}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Each call creates a fresh interstitial, and onAdLoaded shows it as soon as it arrives,
     * unlike MyApp, which preloads and shows later.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        // Set the adListener
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An exit ad that fails to load still ends the exit, as its dismissal would.
        if(isClose) {
            finish();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        // Show the ad
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Only an exit ad started from the cancel button ends the activity; ads shown at launch or
     * from the ad group leave it open.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        if(isClose) {
            finish();
        }
    }
}
