// Stand-in for the AppLovin MAX SDK, which no registry here serves: what a banner view tells.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
