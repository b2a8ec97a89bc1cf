/*
 * Checks that pause, resume and destroy reach the ads through AdmobLibrary. A shown banner's
 * refresh stops on pause and restarts on resume, and destroy releases every ad.
 */
package cn.privorio.toolkits;

import static org.junit.Assert.assertEquals;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;

public class LifecycleTest extends AdsTest {
    private static final String BANNER_LOADED = " onAdLoaded";

    @Test
    public void pauseStopsAVisibleBannersRefreshResumeRestartsItAndDestroyReleasesTheAds() {
        startAppAndLoadAds();
        AdmobLibrary.setBannerVisible(true);
        advance(10);

        app.pause();
        advance(2 * MaxAdView.AUTO_REFRESH_MILLIS);
        // Only the start's load is counted: while paused, two periods bring none.
        assertEquals(1, logged("Hello Banner", BANNER_LOADED));

        app.resume();
        advance(MaxAdView.AUTO_REFRESH_MILLIS);
        assertEquals(2, logged("Hello Banner", BANNER_LOADED));

        app.pause().stop().destroy();
        advance(2 * MaxAdView.AUTO_REFRESH_MILLIS);
        // After destroy, nothing loads again.
        assertEquals(2, logged("Hello Banner", BANNER_LOADED));

        // the loaded rewarded ad went with the others: the game hears canceled, and a new one is requested
        AdmobLibrary.showRewardedAd("");
        waitUntil(() -> received("onRewardedAdCanceled") == 1 && logged("Hello Reward", "LoadRewardAds") == 2);
        assertEquals(0, received("onRewardedAdViewed"));
    }
}
