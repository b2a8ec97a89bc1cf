// Stand-in for the Adjust SDK, which no registry here serves: one ad impression's revenue to report.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String mSource;
    private Double mRevenue;
    private String mCurrency;
    private String mAdRevenueNetwork;
    private String mAdRevenueUnit;
    private String mAdRevenuePlacement;

    public AdjustAdRevenue(String source) {
        mSource = source;
    }

    public void setRevenue(Double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        mAdRevenueNetwork = adRevenueNetwork;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        mAdRevenueUnit = adRevenueUnit;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        mAdRevenuePlacement = adRevenuePlacement;
    }

    @Override
    public String toString() {
        return "source=" + mSource + " revenue=" + mRevenue + " currency=" + mCurrency
                + " network=" + mAdRevenueNetwork + " unit=" + mAdRevenueUnit
                + " placement=" + mAdRevenuePlacement;
    }
}
