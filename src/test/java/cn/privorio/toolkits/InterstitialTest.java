/*
 * Checks the interstitial's three cases. A loaded ad is shown and a new one is requested. One
 * asked for before the SDK has started is closed at once for the game. With no fill, loads are
 * retried after a growing wait, while a show asked for meanwhile still closes at once.
 */
package cn.privorio.toolkits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InterstitialTest extends AdsTest {
    @Test
    public void loadedAdShowsThenClosesAndTheNextOneLoads() {
        startAppAndLoadAds();

        AdmobLibrary.doShowFullAd();
        // Two successes are expected: the ad loaded at start and the one requested after it
        // closed.
        waitUntil(() -> received("onInterstitialClosed") == 1 && events("Ad_Inter_Request_Success") == 2);
        assertEquals(1, logged("Hello Full", " onAdDisplayed"));
        assertTrue(AdmobLibrary.isFullAdLoaded());
    }

    @Test
    public void askedBeforeTheSdkStartsItClosesAtOnce() {
        startApp();
        AdmobLibrary.doShowFullAd();
        waitUntil(() -> received("onInterstitialClosed") == 1);
        assertFalse(AdmobLibrary.isFullAdLoaded());
        assertEquals(0, logged("Hello Full", " onAdDisplayed"));

        // The load still goes on, and the early close is not heard a second time.
        waitUntil(AdmobLibrary::isFullAdLoaded);
        assertEquals(1, received("onInterstitialClosed"));
    }

    @Test
    public void failedLoadsRetryAfterTheBackoffAndAskedMeanwhileItClosesAtOnce() {
        System.setProperty("applovin.fill", "false");
        startApp();
        waitUntil(() -> events("Ad_Inter_Request_Fail") == 1);
        assertEquals(1, events("Ad_Inter_Request_Fail error_code=No fill"));

        // The waits pin the backoff: the second failure comes between 1980 and 2020 ms after the
        // first, and the third between 3940 and 4020 ms after that, so about 2 s and then 4 s.
        advance(1980);
        assertEquals(1, events("Ad_Inter_Request_Fail"));
        advance(40);
        assertEquals(2, events("Ad_Inter_Request_Fail"));
        advance(3940);
        assertEquals(2, events("Ad_Inter_Request_Fail"));
        advance(80);
        assertEquals(3, events("Ad_Inter_Request_Fail"));

        AdmobLibrary.doShowFullAd();
        waitUntil(() -> received("onInterstitialClosed") == 1);
    }
}
