/*
 * Holds compile-time app settings: a flag for the paid build, identifiers for the ad networks and
 * analytics, and the base addresses for the audio folder and the API.
 */
package com.bradavia.ocoder.config;

public class Config{

    /**
     * When true, BaseActivity.isShowAd returns false before doing any other check.
     */
    public static final Boolean isPro = false;

    public static final String KEY_ADMOB_POPUP = "YOUR_ADMOB_POPUP_UNIT_ID";
    public static final String KEY_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String KEY_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_POPUP = "YOUR_FACEBOOK_POPUP_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_NATIVE = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static final String KEY_STARTAPP_APP = "YOUR_STARTAPP_APP_ID";
    public static final String KEY_STARTAPP_ACCOUNT = "YOUR_STARTAPP_ACCOUNT_ID";
    public static final String KEY_ANALYTICS = "YOUR_ANALYTICS_TRACKING_ID";

    public static final String SERVER_AUDIO_FOLDER = "http://api.edu-service.example/audio/ielts/";

    /**
     * Not final, unlike the other values here, so it can be reassigned at run time.
     */
    public static String server = "http://api.edu-service.example/index.php/apiil";
}
