// Stand-in for the AppLovin MAX SDK, which no registry here serves: a banner view. Each load answers later,
// on the main thread, and a filled one pays its impression; while auto refresh is on, the view loads again
// AUTO_REFRESH_MILLIS after each answer. destroy ends all callbacks.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    public static final long AUTO_REFRESH_MILLIS = 30000;

    private final String mAdUnitId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mAutoRefresh = true;
    private boolean mDestroyed;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        // The stand-in network serves the same banner whatever the parameters.
    }

    public void loadAd() {
        mHandler.removeCallbacks(mRefresh);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) return;
                if (AdNetwork.fills()) {
                    MaxAd ad = AdNetwork.newAd(mAdUnitId, MaxAdFormat.BANNER);
                    mListener.onAdLoaded(ad);
                    if (mRevenueListener != null) {
                        mRevenueListener.onAdRevenuePaid(ad);
                    }
                } else {
                    mListener.onAdLoadFailed(mAdUnitId, AdNetwork.noFill());
                }
                if (mAutoRefresh && !mDestroyed) {
                    mHandler.postDelayed(mRefresh, AUTO_REFRESH_MILLIS);
                }
            }
        });
    }

    public void startAutoRefresh() {
        mAutoRefresh = true;
        mHandler.removeCallbacks(mRefresh);
        mHandler.postDelayed(mRefresh, AUTO_REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        mAutoRefresh = false;
        mHandler.removeCallbacks(mRefresh);
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(mRefresh);
    }
}
