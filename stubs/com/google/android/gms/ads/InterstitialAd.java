/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here: it serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** Every load fails with no fill, so nothing is ever loaded or shown. */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub no fill is reported at once, inside loadAd, while the SDK reports it later.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
