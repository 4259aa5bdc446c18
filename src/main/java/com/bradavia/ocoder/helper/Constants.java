/*
 * Holds fixed sharing strings: a Facebook app identifier and the text appended to a shared lesson.
 */
package com.bradavia.ocoder.helper;

public final class Constants {
    private Constants() {}

    /*
     * FACEBOOK
     */
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static final String FACEBOOK_APP = "\n This Lession is shared from \"Spanish Grammar\" application \n\n https://play.google.com/store/apps/details?id=com.example.learnspanish";

}
