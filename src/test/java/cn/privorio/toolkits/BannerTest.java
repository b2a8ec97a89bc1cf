package cn.privorio.toolkits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.cocos2dx.cpp.AppActivity;

import org.junit.Test;

public class BannerTest extends AdsTest {
    private static final String BANNER_LOADED = " onAdLoaded";
    private static final String BANNER_FAILED = " onAdLoadFailed";

    /**
     * The content view's first child is the engine's frame, and the banner is that frame's first
     * child in turn.
     */
    private static ViewGroup gameFrame(AppActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int gravity(View banner) {
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
    }

    @Test
    public void bannerSitsBottomCentreAndShowsWithItsRefreshWhenVisible() {
        View banner = gameFrame(startAppAndLoadAds()).getChildAt(0);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(banner));
        // 50 dp on an xhdpi screen
        assertEquals(100, banner.getLayoutParams().height);
        assertEquals(100f, AdmobLibrary.getBannerHeight(), 0f);
        // The banner is loaded but stays hidden until the game asks for it.
        assertEquals(View.GONE, banner.getVisibility());

        AdmobLibrary.setBannerVisible(true);
        // One refresh period after showing brings the second load; the first came at start.
        advance(MaxAdView.AUTO_REFRESH_MILLIS);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, logged("Hello Banner", BANNER_LOADED));

        AdmobLibrary.setBannerVisible(false);
        // While hidden, the refresh is stopped: two periods pass with no new load.
        advance(2 * MaxAdView.AUTO_REFRESH_MILLIS);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(2, logged("Hello Banner", BANNER_LOADED));
    }

    @Test
    public void topAndAlignmentSetTheBannerGravity() {
        View banner = gameFrame(startAppAndLoadAds()).getChildAt(0);

        AdmobLibrary.setBannerIsTop(true);
        advance(10);
        assertTrue(AdmobLibrary.getBannerIsTop());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(banner));

        int[] alignments = {Gravity.LEFT, Gravity.CENTER, Gravity.RIGHT, Gravity.FILL_HORIZONTAL};
        // Values 0 to 3 pick left, center, right and fill, each kept with the top edge.
        for (int value = 0; value < alignments.length; value++) {
            AdmobLibrary.setHorizontalAlignment(value);
            advance(10);
            assertEquals(alignments[value] | Gravity.TOP, gravity(banner));
        }

        AdmobLibrary.setBannerIsTop(false);
        advance(10);
        assertFalse(AdmobLibrary.getBannerIsTop());
        // Going back to the bottom keeps the last alignment set, fill.
        assertEquals(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, gravity(banner));

        // once the banner is released, an alignment has nothing to move
        app.pause().stop().destroy();
        AdmobLibrary.setHorizontalAlignment(1);
        advance(10);
    }

    @Test
    public void moreThanFiveFailedLoadsInARowRemoveTheBanner() {
        System.setProperty("applovin.fill", "false");
        ViewGroup frame = gameFrame(startApp());
        waitUntil(() -> logged("Hello Banner", BANNER_FAILED) == 1);

        // Loads two to five fail while the banner stays in the frame.
        for (int failures = 2; failures <= 5; failures++) {
            advance(MaxAdView.AUTO_REFRESH_MILLIS);
            assertEquals(failures, logged("Hello Banner", BANNER_FAILED));
        }
        assertEquals(1, frame.getChildCount());

        // The sixth failure in a row removes the banner, and after that no further loads come in
        // two more periods.
        advance(MaxAdView.AUTO_REFRESH_MILLIS);
        assertEquals(6, logged("Hello Banner", BANNER_FAILED));
        assertEquals(0, frame.getChildCount());

        advance(2 * MaxAdView.AUTO_REFRESH_MILLIS);
        assertEquals(6, logged("Hello Banner", BANNER_FAILED));
        assertFalse(AdmobLibrary.isBannerAdLoaded());
    }
}
