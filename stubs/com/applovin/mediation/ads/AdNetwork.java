// Stand-in for the AppLovin MAX SDK, which no registry here serves: the ad network that answers every load.
// Its answers are Java system properties that only the example or a test sets:
//   applovin.fill     true (the default) fills each load, false answers "No fill";
//   applovin.revenue  USD paid for each impression, 0.001 by default;
//   applovin.watched  true (the default) watches a rewarded ad to its end, false closes it before.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

final class AdNetwork {
    static final String NETWORK_NAME = "StandInNetwork";

    private AdNetwork() {
    }

    static boolean fills() {
        return Boolean.parseBoolean(System.getProperty("applovin.fill", "true"));
    }

    static boolean watchedToEnd() {
        return Boolean.parseBoolean(System.getProperty("applovin.watched", "true"));
    }

    static MaxAd newAd(String adUnitId, MaxAdFormat format) {
        double revenue = Double.parseDouble(System.getProperty("applovin.revenue", "0.001"));
        return new MaxAd(adUnitId, format, NETWORK_NAME, null, revenue);
    }

    static MaxError noFill() {
        return new MaxError("No fill");
    }
}
