/*
 * Checks the rewarded ad's outcomes as the game hears them. Watched to its end, it gives
 * onRewardedAdViewed and a new load. Closed early, it gives onRewardedAdCanceled. With no fill,
 * asking during the roughly 2 s retry wait cancels at once and starts another load.
 */
package cn.privorio.toolkits;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class RewardedTest extends AdsTest {
    @Test
    public void watchedToItsEndTheGameHearsViewedAndTheNextOneLoads() {
        startAppAndLoadAds();

        AdmobLibrary.showRewardedAd("");
        // Two successes are expected: the start's load and the reload after the show.
        waitUntil(() -> received("onRewardedAdViewed") == 1 && events("Ad_Reward_Request_Success") == 2);
        assertEquals(0, received("onRewardedAdCanceled"));
        // the game hears each callback on its GL thread
        assertEquals(List.of("GLThread"), ShadowAdmobLibrary.threads.stream().distinct().collect(Collectors.toList()));
    }

    @Test
    public void closedBeforeItsRewardTheGameHearsCanceled() {
        System.setProperty("applovin.watched", "false");
        startAppAndLoadAds();

        AdmobLibrary.showRewardedAd("");
        waitUntil(() -> received("onRewardedAdCanceled") == 1);
        assertEquals(0, received("onRewardedAdViewed"));
    }

    @Test
    public void failedLoadsRetryAfterTheBackoffAndAskedMeanwhileItCancelsAtOnceAndLoadsAgain() {
        System.setProperty("applovin.fill", "false");
        startApp();
        waitUntil(() -> events("Ad_Reward_Request_Fail") == 1);
        assertEquals(1, events("Ad_Reward_Request_Fail error_code=No fill"));
        // The first retry comes between 1980 and 2020 ms after the first failure.
        advance(1980);
        assertEquals(1, events("Ad_Reward_Request_Fail"));
        advance(40);
        assertEquals(2, events("Ad_Reward_Request_Fail"));

        AdmobLibrary.showRewardedAd("");
        waitUntil(() -> received("onRewardedAdCanceled") == 1);
        // A second LoadRewardAds log shows that the ask itself started a load.
        waitUntil(() -> logged("Hello Reward", "LoadRewardAds") == 2);
        assertEquals(0, received("onRewardedAdViewed"));
    }
}
