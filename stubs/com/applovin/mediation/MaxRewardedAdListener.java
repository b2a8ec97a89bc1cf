// Stand-in for the AppLovin MAX SDK, which no registry here serves: what a rewarded ad tells.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
