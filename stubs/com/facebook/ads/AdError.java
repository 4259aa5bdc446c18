/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt here: it serves no ad. */
package com.facebook.ads;

public class AdError {
    /** The error a load reports when no ad is served. */
    static final AdError NO_FILL = new AdError();
}
