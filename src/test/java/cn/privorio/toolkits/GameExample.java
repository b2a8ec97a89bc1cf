package cn.privorio.toolkits;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The native game's part, for the README's start command (not in the default test run): AppActivity
 * starts AdmobLibrary, ShadowAdmobLibrary prints each native callback as the game receives it, and this
 * calls AdmobLibrary as the game would and prints what comes back. The ad network's answers are the
 * stand-in's settings, given on the command line: -Dapplovin.fill, -Dapplovin.revenue, -Dapplovin.watched.
 */
public class GameExample extends AdsTest {
    private static void game(String line) {
        System.out.println("game: " + line);
    }

    private static void printLoaded() {
        game("isBannerAdLoaded=" + AdmobLibrary.isBannerAdLoaded() + " isFullAdLoaded="
                + AdmobLibrary.isFullAdLoaded() + " isRewardedAdLoaded=" + AdmobLibrary.isRewardedAdLoaded());
    }

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        startApp();
        await(() -> AdmobLibrary.isBannerAdLoaded() && AdmobLibrary.isFullAdLoaded()
                && ShadowAdmobLibrary.received.contains("onRewardedAdLoadedFinish"));
        printLoaded();

        game("setBannerVisible(true)");
        AdmobLibrary.setBannerVisible(true);
        advance(10);
        game("getBannerHeight()=" + AdmobLibrary.getBannerHeight() + " getBannerIsTop()="
                + AdmobLibrary.getBannerIsTop());

        game("doShowFullAd()");
        AdmobLibrary.doShowFullAd();
        await(() -> ShadowAdmobLibrary.received.contains("onInterstitialClosed"));

        game("showRewardedAd()");
        AdmobLibrary.showRewardedAd("");
        await(() -> ShadowAdmobLibrary.received.contains("onRewardedAdViewed")
                || ShadowAdmobLibrary.received.contains("onRewardedAdCanceled"));
        await(AdmobLibrary::isRewardedAdLoaded);
        printLoaded();
    }
}
