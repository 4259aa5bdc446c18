/*
 * Activity superclass that supplies ad gating, app-store links, preference access and network
 * checks. onCreate builds one AdRequest, and MyAdListener records when an ad took the user out of
 * the app. When the ad closes, the listener writes a hide-until timestamp under "ketqua1", which
 * isShowAd later compares with the current time. The listener and the check share that state only
 * through preferences. Every preference helper reads and writes the same private file
 * "truyen_ngan" and commits synchronously.
 */
package com.bradavia.ocoder.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.bradavia.ocoder.config.Config;

import java.io.File;

public class BaseActivity extends Activity {


    protected final String SERVER_LINK = "http://android.edu-service.example/nguphap_sp/android.php";
    protected final String SERVER_REPORT = "http://android.edu-service.example/nguphap_sp/android.php";
    protected final String SERVER_ROOT = "http://android.edu-service.example/nguphap_sp/";
    public static String SERVER_TEST = "http://edu-service.example/apiegr/getQuestions_sp";
    /**
     * Milliseconds: the gap between leaving through an ad and closing it must exceed this 4000 for
     * the long hide to apply.
     */
    public static final Long TIME_AD = 4000L;
    /**
     * Multiplier in the long-hide formula in onAdClosed; with 1 the hide lasts 20 hours.
     */
    public static final Long DAY_HIDE_AD = 1L;

    /*
     * Load Ad
     */
    protected AdRequest adRequest;
    /**
     * Time the user last left the app through an ad; 0 means there was no such exit since the last
     * close.
     */
    private Long timeClickAd = 0L;
    protected int old_rand = 0;
    /**
     * Each instance gets its own listener, bound to that activity's timeClickAd and preferences.
     */
    public AdListener adListener = new MyAdListener();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Built on each creation; the listed devices receive test ads instead of live ones.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
                .addTestDevice("195571B99C594AD7073BB724DCC9C4C1")
                .build();
    }



    /*
    Hides ads for a while after one is closed; longer if the user left the app through it.
     */
    public class MyAdListener extends AdListener{
        @Override
        public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            // Code to be executed when the user has left the app.
            timeClickAd = System.currentTimeMillis();
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        super.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            // Any exception from the preference write is swallowed, so super.onAdClosed still
            // runs.
            try{
                Long tsLong = System.currentTimeMillis();
                // Example: the user leaves at t and closes at t+5000, and 5000 > 4000, so the hide
                // lasts 3600*1*20*1000 = 72,000,000 ms, which is 20 hours. If the close comes at
                // t+3000, or there was no exit, the stored time is now+21,000 ms. DAY_HIDE_AD
                // being a Long keeps the product in long arithmetic.
                if(timeClickAd != 0 && tsLong - timeClickAd > TIME_AD){
                    setLongPreference("ketqua1", tsLong + (3600 * DAY_HIDE_AD * 20) *1000);
                }else{
                    setLongPreference("ketqua1", tsLong + 21000L);
                }
                // Each click counts for the close that follows it only.
                timeClickAd = 0L;
            }catch (Exception ex){

            }
            // Code to be executed when when the user is about to return
            // to the app after tapping on an ad.
            super.onAdClosed();
        }
    }

    public void rateApp (){
        String url = getPackageName();
        try {
            // Tries the store app's market scheme first; ActivityNotFoundException means nothing
            // handles it, so the web store page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
        }
        setBoolPreference("rated", true); // Đã được rate.
    }

    public void gotoApp (String package_link){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_link)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + package_link)));
        }
        // Sets the same "rated" flag as rateApp, whichever package it opens.
        setBoolPreference("rated", true); // Đã được rate.
    }
    public void openApp (String package_link){
        startActivity(getPackageManager().getLaunchIntentForPackage(package_link));
    }
    /**
     * A null launch intent means the package has no launchable activity, which is read here as not
     * installed; openApp uses the same lookup.
     */
    protected boolean isAppInstalled(String packageName){
        return getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
    /**
     * Static, so all instances overwrite these two fields; every helper reassigns them before use,
     * so nothing carries over between calls.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    public void setBoolPreference(String key, boolean values){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(key, values);
        // commit writes before it returns, so the value is stored by the time the method ends.
        editor.commit();
        Log.v("", "Set pref thành công");
    }

    public void myApp (){
        try {
            // Same store-then-web fallback as rateApp, but for the developer page, and it does not
            // set "rated".
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=Example+Studio")));
        }

    }


    public void setLongPreference(String key, Long values){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(key, values);
        editor.commit();
        Log.v("", "Set pref thành công");
    }

    public String getStringPreference(String key){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        Log.v("", "lấy pref thành công");
        // Returns null when the key is absent; the overload below lets the caller choose the
        // default.
        return pref.getString(key, null);
    }
    public String getStringPreference(String key, String defaultV){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        Log.v("", "lấy pref thành công");
        return pref.getString(key, defaultV);
    }
    public void setStringPreference(String key, String values){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, values);
        editor.commit();
        Log.v("", "Set pref thành công");
    }
    public Long getLongPreference(String key){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        Log.v("", "lấy pref thành công");
        // The default 0 means an unset "ketqua1" makes isShowAd return true at once.
        return pref.getLong(key, 0);
    }

    public void clearPreference(){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        editor = pref.edit();
        // Removes every key in "truyen_ngan", including "rated" and the ad hide time.
        editor.clear();
        editor.commit();
        Log.v("", "Xóa pref thành công");
    }

    public boolean isWifi(){
        // Any exception while looking up the service or the Wi-Fi info makes this report false.
        try{
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return mWifi.isConnectedOrConnecting();
        }catch (Exception ex){
            return  false;
        }
    }

    public File getFileDir(Context ctx){
        File cacheDir;
        // Uses the app's external files directory when storage is mounted, otherwise the internal
        // files directory.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir=getExternalFilesDir(null);
            cacheDir.mkdir();
        }else {
            cacheDir = ctx.getFilesDir();
        }
        File dir = new File(cacheDir, "images");
        // "ocoder_thumb" is created only together with a missing "images"; if "images" already
        // exists, neither folder is touched.
        if (!dir.exists()) {
            dir.mkdir();
            File dir1 = new File(cacheDir, "ocoder_thumb");
            dir1.mkdir();
        }
        // Returns the base directory, not "images", so callers must append the subfolder
        // themselves.
        return cacheDir;
    }
    public void setIntPreference(String key, int values){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(key, values);
        editor.commit();
    }
    public int getIntPreference(String key){
        pref = getSharedPreferences("truyen_ngan",Context.MODE_PRIVATE);
        // Unset keys read as 5, not 0.
        return pref.getInt(key, 5);
    }

    /*
    Checks whether a network connection is available
     */
    public boolean isInternetConnected(){
        // Delegates to DownloadWebpageTask.isConnected with this activity as the context.
        return new DownloadWebpageTask().isConnected(this);
    }

    /*
    Ads are shown only in the free version, when online, and once the hide period has passed
     */
    public boolean isShowAd(){
        if (Config.isPro) return false;
        if(isInternetConnected() == false) return false;
        // Example: a close at T with no click-through stores T+21000, so for the next 21 seconds
        // tsLong < startTime and no ad shows.
        Long tsLong = System.currentTimeMillis();
        Long startTime = getLongPreference("ketqua1");
        if(tsLong >= startTime){
            return true;
        }
        return false;
    }
}
