/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt here: it serves no ad. */
package com.facebook.ads;

import android.content.Context;

/** Every load fails with no fill, so nothing is ever shown. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub onError is called at once, inside loadAd, while the SDK reports the error
     * later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void show() {
    }
}
