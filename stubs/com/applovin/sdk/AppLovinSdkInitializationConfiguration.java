// Stand-in for the AppLovin SDK, which no registry here serves: the SDK key and mediation provider to start with.
package com.applovin.sdk;

import android.content.Context;

/**
 * Holds the SDK key and mediation provider that AppLovinSdk.initialize logs; the Builder collects
 * both, and the provider stays null unless set.
 */
public class AppLovinSdkInitializationConfiguration {
    private final String mSdkKey;
    private final String mMediationProvider;

    private AppLovinSdkInitializationConfiguration(String sdkKey, String mediationProvider) {
        mSdkKey = sdkKey;
        mMediationProvider = mediationProvider;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public String getSdkKey() {
        return mSdkKey;
    }

    public String getMediationProvider() {
        return mMediationProvider;
    }

    public static class Builder {
        private final String mSdkKey;
        private String mMediationProvider;

        private Builder(String sdkKey) {
            mSdkKey = sdkKey;
        }

        public Builder setMediationProvider(String mediationProvider) {
            mMediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(mSdkKey, mMediationProvider);
        }
    }
}
