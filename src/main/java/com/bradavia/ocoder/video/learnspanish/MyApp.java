/*
 * Keeps one app-wide AdMob interstitial that MainActivity preloads in onCreate and shows through
 * showInterstitialAd. loadInterstitialAd creates the ad object once, refreshes its listener and
 * requests an ad only when none is loading or loaded. isPopupAdmobLoaded tracks readiness from the
 * listener callbacks. Closing a shown ad clears the flag and starts the next load, and
 * showInterstitialAd falls back to loading when nothing is ready.
 */
package com.bradavia.ocoder.video.learnspanish;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MyApp extends Application{

    InterstitialAd interstitial;
    boolean isPopupAdmobLoaded = false;
    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes the mobile ads SDK once per process, before any interstitial load.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
    }

    public void loadInterstitialAd() {
        if (interstitial == null) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        }
        AdListener imageAdListener = new AdListener() {

            @Override
            public void onAdLoaded() {
                isPopupAdmobLoaded = true;
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isPopupAdmobLoaded = false;
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                isPopupAdmobLoaded = false;
                super.onAdClosed();
                // Reloading here keeps an ad ready for the next show call.
                loadInterstitialAd();
            }
        };
        interstitial.setAdListener(imageAdListener);
        // Prevents duplicate requests, since MainActivity calls this on every create and
        // showInterstitialAd calls it whenever no ad is ready.
        if (!interstitial.isLoading() && !isPopupAdmobLoaded) {
            isPopupAdmobLoaded = false;
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
                    .addTestDevice("E54E9AFD0B9BE60ECBE6BAEC2F240C05")
                    .addTestDevice("195571B99C594AD7073BB724DCC9C4C1")
                    .build();
            interstitial.loadAd(adRequest);
        }
    }

    public void showInterstitialAd() {

        if (interstitial != null && interstitial.isLoaded() && isPopupAdmobLoaded) {
            interstitial.show();
        }else {
            loadInterstitialAd();
        }
    }
}
