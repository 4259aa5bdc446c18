/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt here: it serves no ad. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
