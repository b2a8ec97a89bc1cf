// Stand-in for the AppLovin SDK, which no registry here serves: it plays the ad network for the
// project's AdmobLibrary and starts START_MILLIS after initialize, answering on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public static final long START_MILLIS = 100;

    private static AppLovinSdk sInstance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration sdkConfig);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public void initialize(final AppLovinSdkInitializationConfiguration config,
                           final SdkInitializationListener listener) {
        Log.i("AppLovinSdk", "initialize key=" + config.getSdkKey()
                + " mediation=" + config.getMediationProvider());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        }, START_MILLIS);
    }
}
