/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt here: it serves no ad. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner area: a load serves nothing. */
public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /**
     * In this stub loadAd does nothing, while the SDK requests a banner.
     */
    public void loadAd() {
    }
}
