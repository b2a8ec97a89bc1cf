// Stand-in for the AppLovin MAX SDK, which no registry here serves: one ad that the network filled.
package com.applovin.mediation;

/**
 * In this stub MaxAd is a class built by its constructor; in the AppLovin SDK it is an interface
 * whose instances the SDK supplies.
 */
public class MaxAd {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final String mNetworkName;
    private final String mPlacement;
    private final double mRevenue;

    public MaxAd(String adUnitId, MaxAdFormat format, String networkName, String placement, double revenue) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mNetworkName = networkName;
        mPlacement = placement;
        mRevenue = revenue;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public double getRevenue() {
        return mRevenue;
    }
}
