package cn.privorio.toolkits;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static-only wrapper that sends the game's events to Firebase Analytics. initData must run first,
 * from the activity's onCreate.
 */
public class FirebaseAnalyticsLibrary {
    private static FirebaseAnalytics mFirebaseAnalytics = null;

    public static void initData(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void trackEvent(String name) {
        mFirebaseAnalytics.logEvent(name, null);
    }

    public static void trackEvent2(String name, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public static void trackEventTaichi(String name, Bundle params) {
        mFirebaseAnalytics.logEvent(name, params);
    }
}
