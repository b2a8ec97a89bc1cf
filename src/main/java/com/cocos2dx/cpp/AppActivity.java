/*
 * Connects ads and analytics to the activity's lifecycle. onCreate starts analytics first and then
 * ads on the engine's mFrameLayout. AdmobLibrary is then told of each pause, resume and destroy.
 */
package com.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import cn.privorio.toolkits.AdmobLibrary;
import cn.privorio.toolkits.FirebaseAnalyticsLibrary;

/**
 * The game's launcher activity: starts analytics and ads on top of the engine's frame layout.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalyticsLibrary.initData(this);
        AdmobLibrary.initData(this, mFrameLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobLibrary.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobLibrary.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ads are released before the engine's own onDestroy runs, the reverse of onCreate's
        // order.
        AdmobLibrary.onDestroy();
        super.onDestroy();
    }
}
