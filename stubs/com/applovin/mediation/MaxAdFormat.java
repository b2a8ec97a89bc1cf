// Stand-in for the AppLovin MAX SDK, which no registry here serves: the ad formats and the adaptive banner size.
package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("Banner");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded");

    private static final int ADAPTIVE_BANNER_HEIGHT_DP = 50;

    private final String mDisplayName;

    private MaxAdFormat(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /** Width and height in dp: the screen's width and the adaptive banner height. */
    public Size getAdaptiveSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(Math.round(metrics.widthPixels / metrics.density), ADAPTIVE_BANNER_HEIGHT_DP);
    }
}
