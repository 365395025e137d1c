/*
 * Keeps the Application instance in a static field that onCreate sets, so the three static getters
 * return null until the system has created the app. onCreate hands the app to the shared
 * utilities, counts this launch under the ad counter key and tracks the app, while ads and
 * analytics wait for initialize.
 */
package com.jaltalor.game;

import android.app.Application;
import android.content.Context;

import com.jaltalor.ad.AdPrefs;
import com.jaltalor.analysis.UMAnalysis;
import com.jaltalor.common.AppUtils;
import com.jaltalor.core.AppContext;
import com.jaltalor.vivo.VivoAdInitializer;
import com.unity3d.player.UnityPlayer;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUtils.setApplication(this);
        // The count grows once per process start, and AccountTest raises it to turn a first launch
        // into a later one.
        AppUtils.incrementCount(AdPrefs.COUNTER_KEY);
        AppContext.track(this);
    }

    /** After the privacy agreement: starts the ad SDK and the analytics */
    public void initialize() {
        VivoAdInitializer.initAds();
        new UMAnalysis().init(this);
    }

    /** Hands a code and its value to the game */
    public void setData(int code, int value) {
        // Both numbers reach the game as one comma-joined string, so code 200 and value 0 become
        // "200,0" for setData on the object App.
        UnityPlayer.UnitySendMessage("App", "setData", code + "," + value);
    }
}
