/*
 * Connects a cocos2d-x game to AppLovin MAX banner, interstitial and rewarded ads, with all state
 * held in static fields. initData stores the activity and its container, fills in the unit ids and
 * starts SDK initialization on a new thread. When the SDK reports completion, mIsAdmobInitFinish
 * opens the gates and the three request methods queue loads on the shared Timer. Those loads are
 * created on the UI thread, and the three listeners then update the loaded and in-flight flags,
 * retry with backoff and send outcomes to native code through runOnGLThread. When no ad can be
 * shown, the show methods report "closed" or "canceled" to native code in most paths, so the game
 * can resume. Every ad object also shares one revenue listener, which reports to Adjust and
 * Firebase.
 */
package cn.privorio.toolkits;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.cocos2dx.cpp.AppActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Static-only bridge between the cocos2d-x native side and AppLovin MAX for banner, interstitial
 * and rewarded ads. View work runs on the UI thread, and native callbacks are posted to the GL
 * thread.
 */
public class AdmobLibrary {
    /**
     * Megabyte threshold used by isLowMemoryDevice. A free-memory reading equal to it still counts
     * as low.
     */
    private static final int LOW_MEMORY_DEVICE_MB = 512;
    /**
     * Teardown happens when mBannerLoadTimes goes above this value. With 5, that is the sixth
     * failure in a row since the last successful load reset the counter.
     */
    private static final int MAX_LOAD_BANNER_TRY_TIMES = 5;
    /**
     * A single Timer thread runs every delayed request and every rewarded-result check one after
     * another. Each task then moves its work to the UI thread or the GL thread.
     */
    private static final Timer mTimer = new Timer();

    /**
     * Set by initData. While it is null, almost every entry point returns without doing anything.
     */
    private static AppActivity mAppActivity = null;
    private static FrameLayout mFrameTarget = null;
    private static MaxAdView mBannerAdView = null;
    /**
     * Created in impRequestBannerAd. setBannerIsTop and setHorizontalAlignment change its gravity
     * in place and then apply it to the view again.
     */
    private static FrameLayout.LayoutParams mBannerLayoutInfo = null;
    private static MaxInterstitialAd mInterstitialAds = null;
    private static MaxRewardedAd mRewardVideoAds = null;
    /**
     * The visibility native code asked for. It is stored even before the banner exists, so
     * onAdLoaded can apply it later.
     */
    private static boolean mBannerVisible = false;
    /**
     * Becomes true on the first banner load, so later auto-refresh loads skip the layout work in
     * onAdLoaded.
     */
    private static boolean mIsBannerLoaded = false;
    private static boolean mIsFullAdLoaded = false;
    private static boolean mIsRewardVideoAdsLoaded = false;
    /**
     * Set by onUserRewarded. It is read on the GL thread shortly after the ad is hidden, to choose
     * between "viewed" and "canceled".
     */
    private static boolean mIsRewardVideoAdsWatched = false;
    private static boolean mIsBannerAtTop = false;
    /**
     * Height in pixels, copied from the banner's layout params on the first load. It stays 0 until
     * then.
     */
    private static float mBannerHeight = 0;
    /**
     * Horizontal part of the banner gravity. setBannerIsTop and setHorizontalAlignment combine it
     * with TOP or BOTTOM.
     */
    private static int mHorizontalPos = Gravity.CENTER_HORIZONTAL;
    private static int mBannerLoadTimes = 0;
    /**
     * Consecutive load failures for interstitials and rewarded ads. They set the retry backoff and
     * are reset to 0 on a successful load.
     */
    private static int mFullFailCount = 0;
    private static int mRewardFailCount = 0;

    /**
     * Filled in by initializeMobileAdsId. While an id is empty, the matching request method
     * schedules nothing.
     */
    private static String mFirstBannerId = "";
    private static String mFirstFullId = "";
    private static String mFirstVideoId = "";

    /**
     * Set only in the SDK initialization callback. Until then, the request methods, the banner
     * getters and setters, and the lifecycle hooks do nothing.
     */
    private static boolean mIsAdmobInitFinish = false;
    /**
     * Makes sure the SDK initialization thread is started at most once. It is set before the
     * thread starts.
     */
    private static boolean mIsInitializeMobileAds = false;

    /**
     * Once set, it is never cleared here, so the banner is requested only once per process. It
     * also gates the banner getters and setters.
     */
    private static boolean mIsRequestBannerFinish = false;
    /**
     * In-flight flag that stops interstitial loads being scheduled twice. It is set when a load is
     * scheduled and cleared on a successful load, a failed request or a failed show.
     */
    private static boolean mIsRequestFullAdsLoad = false;
    /**
     * In-flight flag for rewarded loads. It is cleared on load success, on load failure and in
     * every path of showRewardedAd that fails.
     */
    private static boolean mIsRequestVideoAdsLoad = false;

    /**
     * Implemented in native code. The Java side always calls these through
     * mAppActivity.runOnGLThread, so they run on the game's GL thread.
     */
    public native static void onBeforeNativeAdHide();
    public native static void onRewardedAdLoadedFinish();
    public native static void onRewardedAdCanceled();
    public native static void onRewardedAdViewed();
    public native static void onInterstitialClosed();
    public native static void onInterstitialClickClosed();
    public native static void onNativeAdShow();

    /**
     * Shared by all three ad formats. For each paid impression it sends the revenue to Adjust,
     * logs two Firebase events and adds the amount to a running total kept in SharedPreferences.
     */
    private static final MaxAdRevenueListener mMaxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(@NonNull MaxAd ad) {
            // Any exception in this block is swallowed. If mAppActivity is null, for example,
            // getSharedPreferences throws after Adjust has already been told, and the Firebase
            // events are skipped for that impression.
            try {
                EdaySoftLog.e("Hello onAdRevenuePaid", "mMaxAdRevenueListener");
                double revenue = ad.getRevenue();
                EdaySoftLog.e("Hello onAdRevenuePaid", "mRevenue:" + revenue);
                // "applovin_max_sdk" is the source label given to Adjust. The revenue is sent as
                // USD, together with the network, the unit and the placement.
                AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adRevenue.setRevenue(ad.getRevenue(), "USD");
                adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adRevenue.setAdRevenuePlacement(ad.getPlacement());

                Adjust.trackAdRevenue(adRevenue);

                // The same string serves as both the preferences file name and the key of the
                // stored total.
                String TAICHI_TROAS_CACHE = "TaichiTroasCache";
                SharedPreferences revenueCachePref = mAppActivity.getSharedPreferences(TAICHI_TROAS_CACHE, Context.MODE_PRIVATE);
                SharedPreferences.Editor revenueCacheEditor = revenueCachePref.edit();

                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "appLovin");
                bundle.putString("ad_source", ad.getNetworkName());
                bundle.putString("ad_format", ad.getFormat().getDisplayName());
                bundle.putString("ad_unit_name", ad.getAdUnitId());
                bundle.putDouble("value", revenue);
                bundle.putString("currency", "USD");

                FirebaseAnalyticsLibrary.trackEventTaichi("ad_impression", bundle);
                FirebaseAnalyticsLibrary.trackEventTaichi("Ad_Impression_Revenue", bundle);

                // accumulate revenue and report the total once it reaches 0.01
                float allRevenue = revenueCachePref.getFloat(TAICHI_TROAS_CACHE, 0.0F);
                // The total is a float, so the double revenue is narrowed when added. Example:
                // stored 0.004 + revenue 0.007 = 0.011, which is at least 0.01, so the event is
                // sent and the total resets. Stored 0.004 + 0.003 = 0.007 is saved and waits for
                // the next impression.
                allRevenue += revenue;
                if (allRevenue >= 0.01) {
                    Bundle params = new Bundle();
                    params.putDouble("value", allRevenue);
                    params.putString("currency", "USD");

                    FirebaseAnalyticsLibrary.trackEventTaichi("Total_Ads_Revenue_001", params);

                    // Resetting to zero means the next Total_Ads_Revenue_001 event counts only
                    // revenue earned after this one.
                    revenueCacheEditor.putFloat(TAICHI_TROAS_CACHE, 0);
                } else {
                    revenueCacheEditor.putFloat(TAICHI_TROAS_CACHE, allRevenue);
                }
                // apply() saves the total in the background, so this callback does not wait for
                // the disk.
                revenueCacheEditor.apply();
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Most banner callbacks only log. The load results decide whether the banner is torn down or
     * gets its layout and visibility.
     */
    private static final MaxAdViewAdListener mMaxBannerListener = new MaxAdViewAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            EdaySoftLog.i("Hello Banner", " onAdClicked");
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            EdaySoftLog.i("Hello Banner", " onAdCollapsed");
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            EdaySoftLog.i("Hello Banner", " onAdDisplayFailed");
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd maxAd) {
            EdaySoftLog.i("Hello Banner", " onAdDisplayed");
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            EdaySoftLog.i("Hello Banner", " onAdExpanded");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            EdaySoftLog.i("Hello Banner", " onAdHidden");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            EdaySoftLog.i("Hello Banner", " onAdLoadFailed:" + error);
            // Example: failures 1 to 5 only raise the counter. On failure 6 (6 > 5) the view loses
            // its listeners, is removed from the container and is destroyed.
            // mIsRequestBannerFinish stays true, so requestBannerAds will not build a new banner.
            mBannerLoadTimes++;
            if(mBannerLoadTimes > MAX_LOAD_BANNER_TRY_TIMES) {
                if (mBannerAdView != null) {
                    mBannerAdView.setListener(null);
                    mBannerAdView.setRevenueListener(null);

                    // The view is taken out of the container before destroy(), so no destroyed
                    // view is left in the layout.
                    mFrameTarget.removeView(mBannerAdView);

                    mBannerAdView.destroy();
                    mBannerAdView = null;
                    return;
                }
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            EdaySoftLog.i("Hello Banner", " onAdLoaded:-network: " + ad.getNetworkName());
            // Resetting the counter here means the teardown limit counts only failures in a row.
            mBannerLoadTimes = 0;
            // Only the first load does the layout and visibility work. Later refreshes of the same
            // view just reset the failure counter.
            if (!mIsBannerLoaded) {
                mIsBannerLoaded = true;
                if (mAppActivity != null) {
                    mAppActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EdaySoftLog.i("Hello Banner", String.format("banner recv for unit id: %s !", mBannerAdView.getAdUnitId()));
                            FirebaseAnalyticsLibrary.trackEvent("Ad_Banner_Request_Success");
                            if (mBannerLayoutInfo != null) {
                                // The vertical gravity is ORed onto whatever gravity the params
                                // already hold, which starts as BOTTOM | CENTER_HORIZONTAL in
                                // impRequestBannerAd.
                                mBannerLayoutInfo.gravity = mBannerLayoutInfo.gravity |
                                        (mIsBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                                mBannerAdView.setLayoutParams(mBannerLayoutInfo);

                                // setBannerVisible may have run before the view existed, so the
                                // stored wish is applied here. A hidden banner also stops
                                // auto-refresh.
                                if (mBannerVisible) {
                                    mBannerAdView.setVisibility(View.VISIBLE);
                                    mBannerAdView.startAutoRefresh();
                                } else {
                                    mBannerAdView.setVisibility(View.GONE);
                                    mBannerAdView.stopAutoRefresh();
                                }
                            }
                            // The height read here is the pixel height set in impRequestBannerAd,
                            // and getBannerHeight reports it.
                            mBannerHeight = mBannerAdView.getLayoutParams().height;
                        }
                    });
                }
            }
        }
    };

    /**
     * Both ways a show can end, hidden or failed to display, report onInterstitialClosed to native
     * code and then start the next load on the same instance.
     */
    private static final MaxAdListener mMaxInterstitialListener = new MaxAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            EdaySoftLog.i("Hello Full", " onAdClicked");
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            EdaySoftLog.i("Hello Full", " onAdDisplayFailed");
            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onInterstitialClosed();
                    }
                });
            }

            if (mInterstitialAds != null) {
                mInterstitialAds.loadAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            EdaySoftLog.i("Hello Full", " onAdDisplayed");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            EdaySoftLog.i("Hello Full", " onAdHidden");
            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onInterstitialClosed();
                    }
                });
            }

            if (mInterstitialAds != null) {
                mInterstitialAds.loadAd();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            FirebaseAnalyticsLibrary.trackEvent2("Ad_Inter_Request_Fail", "error_code", error.getMessage());

            EdaySoftLog.i("Hello Full", " onAdLoadFailed");
            // Backoff is 2^min(6, failures) seconds: 2 s after the first failure, 4 s after the
            // second, and so on up to 64 s from the sixth failure onward.
            mFullFailCount++;
            long pow = (long) Math.pow(2, Math.min(6, mFullFailCount));
            long mil = TimeUnit.SECONDS.toMillis(pow);

            // new Handler() uses the Looper of the thread that delivered this callback, so the
            // retry runs on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    // The null check covers onDestroy or impRequestFullAd clearing the instance
                    // during the wait.
                    if (mInterstitialAds != null) {
                        mInterstitialAds.loadAd();
                    }
                }
            }, mil);
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            EdaySoftLog.i("Hello Full", " onAdLoaded-network: " + ad.getNetworkName());
            mFullFailCount = 0;
            // Marking the ad as loaded lets doShowFullAd show it. Clearing the in-flight flag lets
            // requestFullAds schedule again later.
            mIsFullAdLoaded = true;
            mIsRequestFullAdsLoad = false;
            FirebaseAnalyticsLibrary.trackEvent("Ad_Inter_Request_Success");
        }
    };

    /**
     * Works out the rewarded result. onUserRewarded only sets a flag, and onAdHidden later turns
     * that flag into a viewed or canceled callback.
     */
    private static final MaxRewardedAdListener mMaxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            EdaySoftLog.i("Hello Reward", " onAdClicked");
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            EdaySoftLog.i("Hello Reward", " onAdDisplayFailed");
            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The watched flag is reset on the GL thread, the same thread that reads
                        // it in the hidden path.
                        onRewardedAdCanceled();
                        mIsRewardVideoAdsWatched = false;
                    }
                });
            }

            if (mRewardVideoAds != null) {
                mRewardVideoAds.loadAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            EdaySoftLog.i("Hello Reward", " onAdDisplayed");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            EdaySoftLog.i("Hello Reward", " onAdHidden");
            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        // The result is read 100 ms after onAdHidden, so an onUserRewarded that
                        // arrives just after hiding still counts. The native callback then runs
                        // back on the GL thread.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mAppActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mIsRewardVideoAdsWatched) {
                                            onRewardedAdViewed();
                                        } else {
                                            onRewardedAdCanceled();
                                        }
                                        // Clearing the flag after reporting means the next show
                                        // starts out unrewarded.
                                        mIsRewardVideoAdsWatched = false;
                                    }
                                });
                            }
                        }, 100);
                    }
                });
            }

            // The next load starts right away, alongside the delayed result check.
            if (mRewardVideoAds != null) {
                mRewardVideoAds.loadAd();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            FirebaseAnalyticsLibrary.trackEvent2("Ad_Reward_Request_Fail", "error_code", error.getMessage());
            EdaySoftLog.i("Hello Reward", " onAdLoadFailed");
            // Same backoff as interstitials, 2 s up to 64 s. This path also clears the loaded and
            // in-flight flags, so showRewardedAd and requestRewardedAds treat the slot as empty.
            mRewardFailCount++;
            mIsRewardVideoAdsLoaded = false;
            mIsRequestVideoAdsLoad = false;
            long pow = (long) Math.pow(2, Math.min(6, mRewardFailCount));
            long mil = TimeUnit.SECONDS.toMillis(pow);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRewardVideoAds != null) {
                        mRewardVideoAds.loadAd();
                    }
                }
            }, mil);
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            FirebaseAnalyticsLibrary.trackEvent("Ad_Reward_Request_Success");
            EdaySoftLog.i("Hello Reward", " onAdLoaded-network: " + ad.getNetworkName());
            mRewardFailCount = 0;
            mIsRequestVideoAdsLoad = false;
            mIsRewardVideoAdsLoaded = true;
            if (mAppActivity != null) {
                // Tells native code a rewarded ad is ready, for example so the game can enable a
                // reward button.
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onRewardedAdLoadedFinish();
                    }
                });
            }
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            EdaySoftLog.i("Hello Reward", " onUserRewarded");
            // The reward is only recorded here. Native code learns of it from the delayed check
            // scheduled in onAdHidden.
            mIsRewardVideoAdsWatched = true;
        }
    };

    /**
     * Shows the interstitial if one is ready, otherwise reports onInterstitialClosed right away.
     * After a successful show, the close comes later from onAdHidden. If mAppActivity is null, no
     * callback is sent at all.
     */
    public static void doShowFullAd(){
        if (!mIsAdmobInitFinish) {
            if (mAppActivity != null) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onInterstitialClosed();
                    }
                });
            }
            return;
        }

        // When no ad has loaded yet, the game gets an immediate close and a new load is requested
        // for next time.
        if (!mIsFullAdLoaded) {
            if (mAppActivity == null) return;
            EdaySoftLog.i("Hello Full", "no full ad");
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialClosed();
                }
            });
            requestFullAds();
            return;
        }

        if (mAppActivity == null) return;
        // isReady() is checked on the UI thread because mIsFullAdLoaded may no longer match the
        // SDK's state by the time this runs.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAppActivity == null) return;
                if (mInterstitialAds != null && mInterstitialAds.isReady()) {
                    boolean showFailed = false;
                    try {
                        EdaySoftLog.e("Hello Full", "showFullAds!");
                        mInterstitialAds.showAd(mAppActivity);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        showFailed = true;
                    }
                    // When showAd throws, both flags are cleared so that a later requestFullAds
                    // call can start a new load, and native code gets a close.
                    if (showFailed) {
                        mIsFullAdLoaded = false;
                        mIsRequestFullAdsLoad = false;
                        mAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onInterstitialClosed();
                            }
                        });
                    }
                } else {
                    // The flag said loaded but the SDK is not ready. The flags are reset, the game
                    // gets a close and a new load is requested.
                    EdaySoftLog.e("Hello Full", "showFullAds Fail!");
                    mIsFullAdLoaded = false;
                    mIsRequestFullAdsLoad = false;
                    mAppActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            onInterstitialClosed();
                        }
                    });
                    requestFullAds();
                }
            }
        });
    }


    /**
     * Returns row `country` of a fixed 10×5 table. Each row holds five values in ascending order.
     * Valid indexes are 0 to 9; any other index throws ArrayIndexOutOfBoundsException. The table
     * is rebuilt on every call, so callers get a fresh array.
     */
    private static double[] getAdsLTVThreshold(int country) {
        double[][] array = new double[][] {
            new double[] {0.02,0.03,0.05, 0.08, 0.15},
            new double[] {0.102,0.144,0.207, 0.311, 0.54},
            new double[] {0.058,0.121,0.135, 0.177, 0.29},
            new double[] {0.03,0.039,0.06, 0.075, 0.113},
            new double[] {0.015,0.031,0.052, 0.077, 0.17},
            new double[] {0.015,0.021,0.044, 0.055, 0.086},
            new double[] {0.072,0.117,0.145, 0.2275, 0.358},
            new double[] {0.041,0.055,0.092, 0.129, 0.268},
            new double[] {0.045,0.071,0.103, 0.164, 0.298},
            new double[] {0.078,0.101,0.163, 0.233, 0.506}
        };

        return array[country];
    }

    /**
     * Returns 0 before SDK init, before the banner request and before the first load. After that
     * it returns the pixel height stored in onAdLoaded.
     */
    public static float getBannerHeight() {
        if (!mIsAdmobInitFinish) return 0;
        if (!mIsRequestBannerFinish) return 0;
        return mBannerHeight;
    }

    /**
     * Returns false until init and the banner request have happened, even if setBannerIsTop(true)
     * was already called.
     */
    public static boolean getBannerIsTop(){
        if (!mIsAdmobInitFinish) return false;
        if (!mIsRequestBannerFinish) return false;
        return mIsBannerAtTop;
    }

    /**
     * Must run before any other entry point. The ids are set before initialization starts, so the
     * request calls in the SDK callback find non-empty ids.
     */
    public static void initData(AppActivity activity, FrameLayout target) {
        mAppActivity = activity;
        mFrameTarget = target;
        initializeMobileAdsId();
        initializeMobileAds();
        EdaySoftLog.d("Hello initData", "Max");
    }

    /**
     * The once-only flag is checked first but set only after both null checks pass. A call made
     * while the activity or container was missing can therefore be retried through
     * initializeMobileAdsUIThread.
     */
    private static void initializeMobileAds() {
        if (mIsInitializeMobileAds) return;
        EdaySoftLog.d("Hello initData", "Max initializeMobileAds");
        if (mAppActivity == null) return;
        if (mFrameTarget == null) return;
        mIsInitializeMobileAds = true;
        EdaySoftLog.d("Hello initData", "Max Success");
        try {
            // The callback requests rewarded, then interstitial, then banner. Their Timer delays
            // of 1000, 750 and 500 ms mean the banner load actually starts first, then the
            // interstitial, then the rewarded ad.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mAppActivity == null) return;
                    EdaySoftLog.d("Hello MobileAds", "MobileAds Initialization!!...");
                    AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                            .builder("YOUR_APPLOVIN_SDK_KEY", mAppActivity)
                            .setMediationProvider("max")
                            .build();
                    AppLovinSdk.getInstance(mAppActivity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(AppLovinSdkConfiguration sdkConfig) {
                            EdaySoftLog.d("Hello MobileAds", "MobileAds onInitializationComplete!!");
                            mIsAdmobInitFinish = true;
                            requestRewardedAds();
                            requestFullAds();
                            requestBannerAds();
                        }
                    });
                }
            }).start();
        } catch (Exception ignore) {
        }
    }

    /**
     * Runs initializeMobileAds on the UI thread. It does nothing if initData has not stored an
     * activity.
     */
    public static void initializeMobileAdsUIThread() {
        if (mAppActivity == null) return;
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initializeMobileAds();
            }
        });
    }

    public static void onUserAge(int age) {
    }

    public static void openPAM() {
    }

    public static boolean isBannerAdLoaded() {
        return mIsBannerLoaded;
    }

    public static boolean isFullAdLoaded() {
        return mIsFullAdLoaded;
    }

    public static boolean isRewardedAdLoaded() {
        return mIsRewardVideoAdsLoaded;
    }

    /**
     * Does nothing before SDK init. Listeners are detached before each destroy() so that the
     * shared static listeners get no late callbacks.
     */
    public static void onDestroy() {
        if (!mIsAdmobInitFinish) return;
        if (mBannerAdView != null) {
            mBannerAdView.setListener(null);
            mBannerAdView.setRevenueListener(null);
            mBannerAdView.destroy();
            mBannerAdView = null;
        }

        if(mBannerLayoutInfo != null) {
            mBannerLayoutInfo = null;
        }

        if (mInterstitialAds != null) {
            mInterstitialAds.setListener(null);
            mInterstitialAds.setRevenueListener(null);
            mInterstitialAds.destroy();
            mInterstitialAds = null;
        }

        if (mRewardVideoAds != null) {
            mRewardVideoAds.setListener(null);
            mRewardVideoAds.setRevenueListener(null);
            mRewardVideoAds.destroy();
            mRewardVideoAds = null;
        }
    }

    /**
     * Only a visible banner is paused, which matches setBannerVisible, where a hidden banner has
     * already stopped auto-refresh.
     */
    public static void onPause() {
        if (!mIsAdmobInitFinish) return;
        if (mBannerAdView != null && mBannerVisible) {
            mBannerAdView.stopAutoRefresh();
        }
    }

    /**
     * A hidden banner is not restarted on resume. Its refresh starts again through
     * setBannerVisible(true).
     */
    public static void onResume() {
        if (!mIsAdmobInitFinish) return;
        if (mBannerAdView != null && mBannerVisible) {
            mBannerAdView.startAutoRefresh();
        }
    }

    /**
     * Requests the banner once. The flag is set before the 500 ms delay, so a second call in that
     * window, or any later call, does nothing.
     */
    public static void requestBannerAds() {
        if (mAppActivity == null) return;
        if (!mIsAdmobInitFinish) return;
        if (mIsRequestBannerFinish) return;
        // Each device exclusion applies only on one exact API level: 19 (KITKAT) with
        // isExcludedDevice, 23 (M) with isLe2Phone and 27 (O_MR1) with isNewExcludedDevice.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                && isExcludedDevice()) {
            return;
        }
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && isLe2Phone()) {
            return;
        }
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                && isNewExcludedDevice()) {
            return;
        }

        if (!mFirstBannerId.isEmpty()) {
            mIsRequestBannerFinish = true;
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    impRequestBannerAd();
                }
            }, 500);
        }
    }

    /**
     * Does nothing while a load is in flight or an ad is already loaded. The device exclusions
     * match the banner's, and the load runs after 750 ms.
     */
    public static void requestFullAds() {
        if (mAppActivity == null) return;
        if (!mIsAdmobInitFinish) return;
        if (mIsRequestFullAdsLoad) return;
        if (mIsFullAdLoaded) return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                && isExcludedDevice()) {
            return;
        }
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && isLe2Phone()) {
            return;
        }
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                && isNewExcludedDevice()) {
            return;
        }
        if (!mFirstFullId.isEmpty()) {
            mIsRequestFullAdsLoad = true;
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    impRequestFullAd();
                }
            }, 750);
        }
    }

    /**
     * Unlike banner and interstitial requests, rewarded requests have no device exclusions. The
     * load runs after 1000 ms.
     */
    public static void requestRewardedAds() {
        if (mAppActivity == null) return;
        if (!mIsAdmobInitFinish) return;
        if (mIsRequestVideoAdsLoad) return;
        if (mIsRewardVideoAdsLoaded) return;

        if (!mFirstVideoId.isEmpty()) {
            mIsRequestVideoAdsLoad = true;
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    impRequestRewardedAd();
                }
            }, 1000);
        }
    }

    /**
     * Same checks as requestFullAds, but with a 5000 ms delay. Both share mIsRequestFullAdsLoad,
     * so whichever is called first wins until that flag is cleared.
     */
    public static void initRequestFullAds() {
        if (mAppActivity == null) return;
        if (!mIsAdmobInitFinish) return;
        if (mIsRequestFullAdsLoad) return;
        if (mIsFullAdLoaded) return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                && isExcludedDevice()) {
            return;
        }
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && isLe2Phone()) {
            return;
        }
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                && isNewExcludedDevice()) {
            return;
        }
        if (!mFirstFullId.isEmpty()) {
            mIsRequestFullAdsLoad = true;
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    impRequestFullAd();
                }
            }, 5000);
        }
    }

    /**
     * Same as requestRewardedAds, but with a 10000 ms delay. The shared in-flight flag prevents a
     * second schedule.
     */
    public static void initRequestRewardedAds() {
        if (mAppActivity == null) return;
        if (!mIsAdmobInitFinish) return;
        if (mIsRequestVideoAdsLoad) return;
        if (mIsRewardVideoAdsLoaded) return;

        if (!mFirstVideoId.isEmpty()) {
            mIsRequestVideoAdsLoad = true;
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    impRequestRewardedAd();
                }
            }, 10000);
        }
    }

    public static void setBannerIsTop(boolean isTop) {

        // The value is stored before the early returns, so a call made before the banner exists
        // still takes effect when onAdLoaded applies it.
        mIsBannerAtTop = isTop;
        EdaySoftLog.d("Hello", "setBannerIsTop: " + mIsBannerAtTop);
        if (mAppActivity == null) return;
        if (!mIsAdmobInitFinish) return;
        if (!mIsRequestBannerFinish) return;
        if (mBannerAdView == null) return;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike onAdLoaded, which ORs onto the old gravity, this builds the gravity again
                // from mHorizontalPos plus TOP or BOTTOM.
                mBannerLayoutInfo.gravity = mHorizontalPos |
                        (mIsBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(mBannerLayoutInfo);
            }
        });
    }

    public static void setBannerVisible(boolean visible) {
        // Stored before the early returns, so onAdLoaded can apply it to a banner that loads
        // later.
        mBannerVisible = visible;
        if (mAppActivity == null) return;
        if (!mIsAdmobInitFinish) return;
        if (!mIsRequestBannerFinish) return;
        if (mBannerAdView == null) return;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because onDestroy or the failure teardown may
                // have nulled the view after this was posted.
                if (mBannerAdView != null) {
                    if (!mBannerVisible) {
                        mBannerAdView.clearAnimation();
                    }

                    if (mBannerVisible) {
                        mBannerAdView.setVisibility(View.VISIBLE);
                        mBannerAdView.startAutoRefresh();
                    } else {
                        mBannerAdView.setVisibility(View.GONE);
                        mBannerAdView.stopAutoRefresh();
                    }
                }
            }
        });
    }

    /**
     * Maps 0 to LEFT, 1 to CENTER, 2 to RIGHT and 3 to FILL_HORIZONTAL. Other values keep the
     * current alignment but still apply the gravity again. mHorizontalPos is written only inside
     * the posted runnable, so a call made before init or the banner request is dropped.
     */
    public static void setHorizontalAlignment(final int value) {
        if (mAppActivity == null) return;
        if (!mIsAdmobInitFinish) return;
        if (!mIsRequestBannerFinish) return;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (value) {
                    case 0:
                        mHorizontalPos = Gravity.LEFT;
                        updateLayout(mBannerLayoutInfo);
                        break;
                    case 1:
                        mHorizontalPos = Gravity.CENTER;
                        break;
                    case 2:
                        mHorizontalPos = Gravity.RIGHT;
                        break;
                    case 3:
                        mHorizontalPos = Gravity.FILL_HORIZONTAL;
                        break;
                    default:
                        break;
                }

                // Example: value 2 with the banner at the bottom gives gravity RIGHT | BOTTOM.
                if (mBannerLayoutInfo == null) return;
                mBannerLayoutInfo.gravity = mHorizontalPos |
                        (mIsBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(mBannerLayoutInfo);
            }
        });
    }

    /**
     * Every path either hands the result to the rewarded listener or reports onRewardedAdCanceled
     * right away. The one exception is a null mAppActivity, which returns without any callback.
     * The params argument is not read.
     */
    public static void showRewardedAd(final String params) {
        if(mAppActivity == null) return;

        if (mIsRewardVideoAdsLoaded) {

            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewardVideoAds != null && mRewardVideoAds.isReady()) {
                        // The flags are cleared before showAd, so a repeat call during the show
                        // finds nothing loaded and gets an immediate cancel instead of a second
                        // show.
                        mIsRewardVideoAdsLoaded = false;
                        mIsRewardVideoAdsWatched = false;
                        boolean showFailed = false;

                        try {
                            EdaySoftLog.e("Hello Reward", "showRewardedAds!");
                            mRewardVideoAds.showAd(mAppActivity);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            showFailed = true;
                        }
                        if (showFailed) {
                            // A throwing show counts as a cancel. The in-flight flag is cleared so
                            // that requestRewardedAds can schedule a new load.
                            mIsRewardVideoAdsWatched = false;
                            mIsRewardVideoAdsLoaded = false;
                            mIsRequestVideoAdsLoad = false;
                            mAppActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    onRewardedAdCanceled();
                                }
                            });
                            requestRewardedAds();
                        }
                    } else {
                        mIsRewardVideoAdsWatched = false;
                        mIsRewardVideoAdsLoaded = false;
                        mIsRequestVideoAdsLoad = false;
                        if (mAppActivity != null) {
                            mAppActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    onRewardedAdCanceled();
                                }
                            });
                        }
                        requestRewardedAds();
                    }
                }
            });
        }else {
            // The in-flight flag is cleared before requestRewardedAds, so a load started earlier
            // cannot stop this new request from being scheduled.
            mIsRewardVideoAdsWatched = false;
            mIsRequestVideoAdsLoad = false;
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdCanceled();
                }
            });
            requestRewardedAds();
        }
    }

    /**
     * Runs from the Timer thread and moves to the UI thread for the view work. It builds a
     * full-width adaptive banner, anchored bottom-centre, puts it in the container and starts the
     * load.
     */
    private static void impRequestBannerAd() {
        if (mAppActivity == null) return;
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mAppActivity == null) return;
                    EdaySoftLog.e("Hello Banner", "impRequestBannerAd!!");
                    mBannerAdView = new MaxAdView(mFirstBannerId, mAppActivity);
                    // The adaptive height is in dp and is converted to pixels below. For example,
                    // 50 dp at density 2.0 becomes 100 px.
                    int height = MaxAdFormat.BANNER.getAdaptiveSize(mAppActivity).getHeight();

                    int snappedHeight = AppLovinSdkUtils.dpToPx( mAppActivity, height );
                    mBannerLayoutInfo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, snappedHeight);

                    mBannerLayoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    mBannerAdView.setLayoutParams(mBannerLayoutInfo);
                    mBannerAdView.setExtraParameter( "adaptive_banner", "true" );
                    // The view joins the container before it loads. onAdLoaded then sets its final
                    // gravity and visibility.
                    mFrameTarget.addView(mBannerAdView);

                    mBannerAdView.setListener(mMaxBannerListener);
                    mBannerAdView.setRevenueListener(mMaxAdRevenueListener);
                    mBannerAdView.loadAd();
                    FirebaseAnalyticsLibrary.trackEvent("Ad_Banner_Request");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each request replaces the previous instance. Listeners are detached before destroy() so the
     * old instance cannot fire the shared listener.
     */
    private static void impRequestFullAd() {
        if (mAppActivity == null) return;
        EdaySoftLog.e("Hello Full", "LoadFullAds...");
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mInterstitialAds != null) {
                        mInterstitialAds.setListener(null);
                        mInterstitialAds.setRevenueListener(null);
                        mInterstitialAds.destroy();
                        mInterstitialAds = null;
                        EdaySoftLog.e("Hello Full", " Full destroy!");
                    }

                    mInterstitialAds = new MaxInterstitialAd(mFirstFullId, mAppActivity);
                    mInterstitialAds.setListener(mMaxInterstitialListener);
                    mInterstitialAds.setRevenueListener(mMaxAdRevenueListener);
                    mInterstitialAds.loadAd();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // If setup throws, the in-flight flag is cleared so that requestFullAds can
                    // try again.
                    mIsRequestFullAdsLoad = false;
                }
            }
        });
    }

    /**
     * Mirrors impRequestFullAd for rewarded ads: it detaches and destroys any previous instance,
     * gets an instance for the unit id, attaches the shared listeners and loads.
     */
    private static void impRequestRewardedAd() {
        if (mAppActivity == null) return;
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EdaySoftLog.e("Hello Reward", "LoadRewardAds...");
                try {
                    if (mRewardVideoAds != null) {
                        mRewardVideoAds.setListener(null);
                        mRewardVideoAds.setRevenueListener(null);
                        mRewardVideoAds.destroy();
                        mRewardVideoAds = null;
                        EdaySoftLog.e("Hello Reward", " Reward destroy!");
                    }

                    mRewardVideoAds = MaxRewardedAd.getInstance(mFirstVideoId, mAppActivity);
                    mRewardVideoAds.setListener(mMaxRewardedAdListener);
                    mRewardVideoAds.setRevenueListener(mMaxAdRevenueListener);
                    mRewardVideoAds.loadAd();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the in-flight flag on an exception keeps requestRewardedAds from
                    // being blocked for good.
                    mIsRequestVideoAdsLoad = false;
                }
            }
        });
    }

    /**
     * Applies the params only when the activity, the stored params and the view all exist. Callers
     * pass mBannerLayoutInfo.
     */
    private static void updateLayout(FrameLayout.LayoutParams par) {
        if (mAppActivity == null) return;
        if (mBannerLayoutInfo == null) return;
        if (mBannerAdView != null) {
            mBannerAdView.setLayoutParams(par);
        }
    }

    /**
     * Called by initData before SDK initialization, so the request methods see non-empty ids.
     */
    private static void initializeMobileAdsId() {
        mFirstBannerId = "YOUR_BANNER_AD_UNIT_ID";
        mFirstFullId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        mFirstVideoId = "YOUR_REWARDED_AD_UNIT_ID";
    }

    /**
     * Compares DeviceLibrary.getMemoryFree() with LOW_MEMORY_DEVICE_MB: 512 gives true and 513
     * gives false.
     */
    private static boolean isLowMemoryDevice() {
        float memory = DeviceLibrary.getMemoryFree();
        if (memory <= LOW_MEMORY_DEVICE_MB) {
            return true;
        }
        else {
            return false;
        }
    }

    private static boolean isExcludedDevice() {
        // Remove some old trash devices
        String[] kitkatExcludeList = new String[]{
                "galaxy tab4 7.0",
                "galaxy core",
                "galaxy core 2",
                "galaxy grand2",
                "tab 2 a7-30hc",
                "galaxy note 8.0",
                "l90",
                "galaxy note2",
                "galaxy ace4",
                "galaxy tab3v 7.0",
                "chc-u23",
                "galaxy s4 mini",
                "mediapad",
                "galaxy tab3 7.0",
                "l20"};
        boolean isKitkatExcluded = false;
        String lowerDev = Build.DEVICE.toLowerCase();
        int count = kitkatExcludeList.length;
        // The loop stops at the first list entry found inside the lowercased device name.
        for (int i = 0; i < count; i++) {
            // Matches when an entry is a substring of the lowercased Build.DEVICE. For example,
            // "l90" matches "l90x".
            if (lowerDev.contains(kitkatExcludeList[i])) {
                isKitkatExcluded = true;
                break;
            }
        }
        return isKitkatExcluded;
    }

    private static boolean isLe2Phone() {
        // Remove some old trash devices
        String[] leExcludeList = new String[]{
                "le_x2_na",
                "le_s2_ww",
                "le_zl1",
                "le_zl0",
                "le_x2"};
        boolean isLeExcluded = false;
        String lowerDev = Build.DEVICE.toLowerCase();
        int count = leExcludeList.length;
        for (int i = 0; i < count; i++) {
            // Same substring rule: Build.DEVICE "le_x2_na" matches "le_x2".
            if (lowerDev.contains(leExcludeList[i])) {
                isLeExcluded = true;
                break;
            }
        }
        return isLeExcluded;
    }

    /**
     * Unlike the substring checks, this needs an exact match, ignoring case. "zb500kl" therefore
     * matches "ZB500KL", but "1816x" does not match "1816".
     */
    private static boolean isNewExcludedDevice() {
        boolean ret = false;
        try {
            final String dev = Build.DEVICE.toLowerCase();
            EdaySoftLog.e("Hello Banner and Full", dev);
            if(dev.equalsIgnoreCase("1816") || dev.equalsIgnoreCase("1820")) {
                ret = true;
            } else if(dev.equalsIgnoreCase("1812") || dev.equalsIgnoreCase("1801")) {
                ret = true;
            } else if(dev.equalsIgnoreCase("1724") || dev.equalsIgnoreCase("ZB500KL")) {
                ret = true;
            }
        } catch (Exception ignore) {
            return ret;
        }

        return ret;
    }
}
