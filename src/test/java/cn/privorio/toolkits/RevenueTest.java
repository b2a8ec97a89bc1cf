/*
 * Checks how each paid impression is reported and summed. The banner, the interstitial and the
 * rewarded ad each pay 0.004 USD, and each payment goes to Adjust and to two Firebase events. A
 * running sum is kept in SharedPreferences under TaichiTroasCache; once it reaches 0.01,
 * Total_Ads_Revenue_001 is sent and the sum goes back to zero.
 */
package cn.privorio.toolkits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RevenueTest extends AdsTest {
    private static float stored(SharedPreferences store) {
        // A value of -1 means no sum was ever stored.
        return store.getFloat("TaichiTroasCache", -1f);
    }

    private static String eventLine(String name) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith(name + " ")).findFirst().get().msg;
    }

    @Test
    public void impressionsAddUpUntilTheTotalReachesOneCent() {
        System.setProperty("applovin.revenue", "0.004");
        SharedPreferences store = startAppAndLoadAds().getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);

        // the banner's impression
        assertEquals(1, logged("Adjust", "trackAdRevenue source=applovin_max_sdk revenue=0.004 currency=USD"
                + " network=StandInNetwork unit=YOUR_BANNER_AD_UNIT_ID placement=null"));
        for (String event : new String[] {"ad_impression", "Ad_Impression_Revenue"}) {
            assertEquals(event, 1, events(event));
            String line = eventLine(event);
            assertTrue(line, line.contains(" value=0.004") && line.contains(" ad_format=Banner")
                    && line.contains(" ad_source=StandInNetwork") && line.contains(" currency=USD"));
        }
        assertEquals(0.004f, stored(store), 1e-6f);

        AdmobLibrary.doShowFullAd();
        waitUntil(() -> received("onInterstitialClosed") == 1);
        // 0.004 + 0.004 = 0.008 is still under one cent, so no total event yet; the rewarded ad's
        // 0.004 then makes 0.012, which is sent and resets the sum.
        assertEquals(0.008f, stored(store), 1e-6f);
        assertEquals(0, events("Total_Ads_Revenue_001"));

        AdmobLibrary.showRewardedAd("");
        waitUntil(() -> received("onRewardedAdViewed") == 1);
        assertEquals(1, events("Total_Ads_Revenue_001"));
        // the float sum, widened to double
        assertTrue(eventLine("Total_Ads_Revenue_001").contains(" value=0.012000"));
        assertEquals(0f, stored(store), 0f);
        // One Adjust report for each of the three impressions.
        assertEquals(3, logged("Adjust", "trackAdRevenue"));
    }
}
