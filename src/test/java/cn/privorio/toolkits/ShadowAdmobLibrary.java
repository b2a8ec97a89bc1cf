package cn.privorio.toolkits;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the game's native side: hears AdmobLibrary's native callbacks, in order, and prints each one.
 */
@Implements(AdmobLibrary.class)
public class ShadowAdmobLibrary {
    public static final List<String> received = new CopyOnWriteArrayList<>();
    /** The thread that each callback in received came on. */
    public static final List<String> threads = new CopyOnWriteArrayList<>();

    private static void receive(String callback) {
        System.out.println("native " + callback);
        received.add(callback);
        threads.add(Thread.currentThread().getName());
    }

    @Implementation
    protected static void onRewardedAdLoadedFinish() {
        receive("onRewardedAdLoadedFinish");
    }

    @Implementation
    protected static void onRewardedAdViewed() {
        receive("onRewardedAdViewed");
    }

    @Implementation
    protected static void onRewardedAdCanceled() {
        receive("onRewardedAdCanceled");
    }

    @Implementation
    protected static void onInterstitialClosed() {
        receive("onInterstitialClosed");
    }
}
