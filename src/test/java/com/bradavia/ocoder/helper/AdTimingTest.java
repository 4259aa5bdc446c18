/*
 * Checks how BaseActivity decides whether ads may show, using ConfigActivity as a real screen. The
 * deciding state is the long preference "ketqua1", the time in milliseconds until which ads stay
 * hidden. The tests set it directly or let the ad listener's callbacks set it, then read isShowAd
 * or compare the stored time with now.
 */
package com.bradavia.ocoder.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bradavia.ocoder.video.learnspanish.ConfigActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app times its ads by the wall clock, so these tests do too. */
@RunWith(RobolectricTestRunner.class)
public class AdTimingTest {
    private BaseActivity screen;

    @Before
    public void startAScreen() {
        screen = Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    /** How long from now ads stay hidden. */
    private long hiddenFor() {
        // Negative once the hide time has passed.
        return screen.getLongPreference("ketqua1") - System.currentTimeMillis();
    }

    @Test
    public void adsShowOnceTheHideTimeHasPassed() {
        assertTrue(screen.isShowAd());
        // A minute ahead hides ads; a millisecond behind shows them again.
        screen.setLongPreference("ketqua1", System.currentTimeMillis() + 60000L);
        assertFalse(screen.isShowAd());
        screen.setLongPreference("ketqua1", System.currentTimeMillis() - 1L);
        assertTrue(screen.isShowAd());
    }

    @Test
    public void closingAnAdHidesAdsFor21Seconds() {
        screen.adListener.onAdClosed();
        assertFalse(screen.isShowAd());
        // The 1000 ms tolerance covers the clock moving between the callback and the read.
        assertEquals(21000, hiddenFor(), 1000);
    }

    @Test
    public void leavingTheAppThroughAnAdForOver4SecondsHidesAdsFor20Hours() throws InterruptedException {
        screen.adListener.onAdLeftApplication();
        // 4100 ms lands just past the 4-second threshold; 20 hours is 72,000,000 ms.
        Thread.sleep(4100);
        screen.adListener.onAdClosed();
        assertEquals(20 * 3600 * 1000L, hiddenFor(), 1000);
    }

    @Test
    public void returningWithin4SecondsOfLeavingHidesAdsFor21SecondsOnly() {
        screen.adListener.onAdLeftApplication();
        screen.adListener.onAdClosed();
        assertEquals(21000, hiddenFor(), 1000);
    }

    @Test
    public void noAdsShowWithoutANetwork() {
        // With no active network isShowAd is false even though no hide time is set.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(screen.isShowAd());
    }
}
