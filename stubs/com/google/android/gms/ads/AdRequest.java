/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here: it serves no ad. */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load reports when no ad is served. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * In this stub the device id is ignored.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
