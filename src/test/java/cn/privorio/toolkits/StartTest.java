/*
 * Checks that starting the app loads each ad kind once and sends each request event once, and that
 * starting the SDK a second time does nothing.
 */
package cn.privorio.toolkits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AdsTest {
    @Test
    public void startLoadsBannerInterstitialAndRewardedOnce() {
        startAppAndLoadAds();
        waitUntil(() -> received("onRewardedAdLoadedFinish") == 1);

        for (String event : new String[] {"Ad_Banner_Request", "Ad_Banner_Request_Success",
                "Ad_Inter_Request_Success", "Ad_Reward_Request_Success"}) {
            assertEquals(event, 1, events(event));
        }

        // Starting again still leaves one initialize log and keeps the loaded rewarded ad.
        AdmobLibrary.initializeMobileAdsUIThread();
        advance(1000);
        assertEquals(1, logged("AppLovinSdk", "initialize"));
        assertTrue(AdmobLibrary.isRewardedAdLoaded());
    }
}
