// Stand-in for the AppLovin MAX SDK, which no registry here serves: hears each paid impression.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
