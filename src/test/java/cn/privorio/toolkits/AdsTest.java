package cn.privorio.toolkits;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos2dx.cpp.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the game's AppActivity under Robolectric, with the native side played by ShadowAdmobLibrary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class, qualifiers = "xhdpi")
public abstract class AdsTest {
    protected ActivityController<AppActivity> app;

    @Before
    public void newProcess() {
        // AdmobLibrary's statics outlive a test in the shared sandbox: start each test as a new process does.
        ReflectionHelpers.callStaticMethod(AdmobLibrary.class, "__staticInitializer__");
        ShadowAdmobLibrary.received.clear();
        ShadowAdmobLibrary.threads.clear();
    }

    @After
    public void endProcess() {
        System.clearProperty("applovin.fill");
        System.clearProperty("applovin.revenue");
        System.clearProperty("applovin.watched");
        // The start's last request, rewarded at 1000 ms, runs from a Timer: let it go out before the next test.
        waitUntil(() -> logged("Hello Reward", "LoadRewardAds") >= 1);
    }

    protected AppActivity startApp() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        return app.get();
    }

    protected AppActivity startAppAndLoadAds() {
        startApp();
        waitUntil(() -> AdmobLibrary.isBannerAdLoaded() && AdmobLibrary.isFullAdLoaded()
                && AdmobLibrary.isRewardedAdLoaded());
        return app.get();
    }

    /** Runs the main looper, its clock keeping pace with the real one, until the condition holds or 5 s pass. */
    protected static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            advance(10);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    protected static void waitUntil(BooleanSupplier condition) {
        if (!await(condition)) fail("timed out");
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static long logged(String tag, String messagePrefix) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(messagePrefix)).count();
    }

    /** Firebase events of that name, as the stand-in logs them: the name, then each param. */
    protected static long events(String name) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.equals(name) || log.msg.startsWith(name + " ")).count();
    }

    protected static long received(String callback) {
        return ShadowAdmobLibrary.received.stream().filter(callback::equals).count();
    }
}
