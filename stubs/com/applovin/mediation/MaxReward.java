// Stand-in for the AppLovin MAX SDK, which no registry here serves: the reward of a rewarded ad watched to its end.
package com.applovin.mediation;

public class MaxReward {
}
