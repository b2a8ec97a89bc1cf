// Stand-in for the AppLovin MAX SDK, which no registry here serves: what interstitial and rewarded ads share.
// Each load and show answers later, on the main thread; destroy ends all callbacks.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class FullscreenAd {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mReadyAd;
    private boolean mDestroyed;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) return;
                if (AdNetwork.fills()) {
                    mReadyAd = AdNetwork.newAd(mAdUnitId, mFormat);
                    mListener.onAdLoaded(mReadyAd);
                } else {
                    mListener.onAdLoadFailed(mAdUnitId, AdNetwork.noFill());
                }
            }
        });
    }

    public boolean isReady() {
        return mReadyAd != null;
    }

    /**
     * The activity argument goes unused here and nothing is drawn, unlike the real SDK, which
     * presents the ad full screen.
     */
    public void showAd(Activity activity) {
        final MaxAd ad = mReadyAd;
        mReadyAd = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) return;
                if (ad == null) {
                    mListener.onAdDisplayFailed(null, new MaxError("Ad not ready"));
                    return;
                }
                // Displayed, paid, rewarded and hidden all arrive in one task here; with the real
                // SDK the ad stays up until the user closes it, and onAdHidden comes then.
                mListener.onAdDisplayed(ad);
                if (mRevenueListener != null) {
                    mRevenueListener.onAdRevenuePaid(ad);
                }
                if (mListener instanceof MaxRewardedAdListener && AdNetwork.watchedToEnd()) {
                    ((MaxRewardedAdListener) mListener).onUserRewarded(ad, new MaxReward());
                }
                mListener.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mReadyAd = null;
    }
}
