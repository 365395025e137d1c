/*
 * Tracks the resumed activity and the game screen's overlay, and starts the ads once both the
 * config and the overlay are present. startup applies the stored config, fills the splash pool,
 * shows a splash ad as soon as it loads, and then requests the remote config. configListener
 * applies each config and starts the ad flows if the overlay is attached, while attachOverlay
 * starts them if the config arrived first. startAds builds one flow for the float icon and the
 * interstitial, plus separate native and reward flows, from the first id of each list.
 */
package com.jaltalor.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.ad.express.AdAnalysisOptions;
import com.jaltalor.ad.express.DefaultInterstitialAdHandler;
import com.jaltalor.ad.express.FloatIconAdHandler;
import com.jaltalor.ad.express.RewardVideoAdHandler;
import com.jaltalor.ad.interstitial.AdBase;
import com.jaltalor.ad.interstitial.FloatIconAd;
import com.jaltalor.ad.interstitial.InterstitialAd;
import com.jaltalor.ad.interstitial.NativeExpressAd;
import com.jaltalor.ad.interstitial.RewardVideoAd;
import com.jaltalor.ad.interstitial.SplashAd;
import com.jaltalor.ad.pool.PrimaryUrlPool;
import com.jaltalor.ad.step.AdFlow;
import com.jaltalor.ad.step.AdStep;
import com.jaltalor.ad.step.AnalyticsAdStep;
import com.jaltalor.ad.step.InterstitialAdStep;
import com.jaltalor.ad.step.PrimaryAdStep;
import com.jaltalor.ad.step.RewardAdStep;
import com.jaltalor.ad.step.StepState;
import com.jaltalor.ad.unit.AdCallbacks;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AdListener;
import com.jaltalor.adconfig.ConfigResponse;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.adconfig.IdList;
import com.jaltalor.adconfig.Status;
import com.jaltalor.analysis.SlsAnalytics;
import com.jaltalor.common.LogUtils;
import com.jaltalor.vivo.VivoAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's running state: the resumed activity, the game screen's ad overlay, and the
 * start of the remote config and the ads.
 */
public final class AppContext {
    /**
     * Set in track; get falls back to it while no activity is resumed.
     */
    private static Application application;
    /**
     * Written by the lifecycle callbacks; volatile so other threads see the latest value.
     */
    private static volatile Activity currentActivity;
    /**
     * Non-null only between attachOverlay and detachOverlay; the config listener starts ads only
     * while it is set.
     */
    private static ViewGroup overlay;
    private static volatile boolean active;

    private static final AdListener configListener = new AdListener() {
        @Override
        public void onLoaded(ConfigResponse data) {
            // Settings are applied before the flows are built, so new flows see them. Without an
            // overlay, attachOverlay starts the ads later.
            apply(data);
            if (overlay != null) startAds();
        }

        @Override
        public void onDataUpdated(ConfigResponse data) {
            // Only settings change here; flows already running are left as they are.
            apply(data);
        }

        @Override
        public void onAdDataUpdated() {
            // New ad ids refill the splash pool and, with the overlay attached, build and start
            // another set of flows.
            fillPrimaryPool();
            if (overlay != null) startAds();
        }

        @Override
        public void onError(Status status, String message) {
            LogUtils.w("config request failed: " + status + " " + message);
        }
    };

    /** Keeps the resumed activity; each resume may start the vivo account */
    public static void track(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                // Called on every resume, not only the first.
                VivoAccountManager.onPrivacyAgreedAndInit();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the tracked activity clears it, so if an older activity's pause arrives
                // after a new one has resumed, the new one is kept.
                if (currentActivity == activity) currentActivity = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The resumed activity, else the application */
    public static Context get() {
        // Read once into a local so that a concurrent pause cannot make it null between the check
        // and the return.
        Activity activity = currentActivity;
        return activity != null ? activity : application;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static ViewGroup getOverlay() {
        return overlay;
    }

    public static void attachOverlay(View view) {
        // The view must be a ViewGroup, or the cast throws ClassCastException.
        overlay = (ViewGroup) view;
        // If the config has loaded already, ads start now; otherwise configListener.onLoaded
        // starts them.
        if (AdConfigManager.isConfigLoaded()) startAds();
    }

    public static void detachOverlay() {
        overlay = null;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static void reset() {
        // Clears only the active flag; the overlay and the activity are kept.
        active = false;
    }

    public static boolean isApplistAllowed() {
        return ConfigUpdater.Toggle.isEnabled();
    }

    /** After the privacy agreement: applies the current config, shows a splash ad and requests the remote config */
    public static void startup() {
        // The stored config is applied before listening, so settings are in place before any
        // remote reply arrives.
        apply(AdConfigManager.getCurrentConfig());
        AdConfigManager.addListener(configListener);
        fillPrimaryPool();
        SplashAd splashAd = PrimaryUrlPool.getInstance().getAdHost();
        // When the pool gives null, no splash ad is loaded or shown.
        if (splashAd != null) {
            splashAd.setListener(new AdCallbacks.AdListener() {
                @Override
                public void onReady(String message) {
                    // Shows as soon as loading ends; this works because ready() sets OnAdReady
                    // before calling onReady.
                    splashAd.show();
                }

                @Override
                public void onCancelled(String message) {
                    LogUtils.w("splash ad not loaded: " + message);
                }
            });
            splashAd.load();
        }
        // The request is sent last, after the listener is added, so its result reaches
        // configListener.
        AdConfigManager.initAndRequest();
    }

    private static void apply(ConfigResponse data) {
        // Every config goes to the updater, the account manager and analytics, in that order.
        ConfigUpdater.update(data);
        VivoAccountManager.update(data);
        SlsAnalytics.onConfig(data);
    }

    private static void fillPrimaryPool() {
        // Ids come from AdConfigManager's current ad data, replacing whatever the pool held.
        PrimaryUrlPool.getInstance().setUrls(AdConfigManager.getAdData().kpIds);
    }

    private static String firstId(String[] ids) {
        // Only the first id is used; a null or empty list gives null, and for example {"a","b"}
        // gives "a".
        return ids != null && ids.length > 0 ? ids[0] : null;
    }

    private static void startAds() {
        IdList ids = AdConfigManager.getAdData();
        List<AdStep> steps = new ArrayList<>();
        // Flow order is the float icon step, only while floating is active, then the interstitial
        // step. A step gets a null ad when its list has no id.
        if (ConfigUpdater.Floating.isActive()) {
            String id = firstId(ids.xftbIds);
            steps.add(new PrimaryAdStep(id == null ? null : new FloatIconAd(id), new FloatIconAdHandler()));
        }
        String interstitialId = firstId(ids.cpIds);
        steps.add(new InterstitialAdStep(interstitialId == null ? null : new InterstitialAd(interstitialId), new DefaultInterstitialAdHandler()));
        // This flow starts at once, and the native and reward steps run apart from it.
        new AdFlow(steps).start();

        String nativeId = firstId(ids.ysIds);
        NativeExpressAd nativeAd = nativeId == null ? null : new NativeExpressAd(nativeId);
        // The native and reward steps each wait for their own ad to load before running.
        runWhenLoaded(nativeAd, new AnalyticsAdStep(nativeAd, new AdAnalysisOptions()));
        String rewardId = firstId(ids.jlIds);
        RewardVideoAd rewardAd = rewardId == null ? null : new RewardVideoAd(rewardId);
        runWhenLoaded(rewardAd, new RewardAdStep(rewardAd, new RewardVideoAdHandler(), true));
    }

    /** Loads the ad first, then runs its step in a flow of its own; without an ad the step runs at once */
    private static void runWhenLoaded(AdBase ad, AdStep step) {
        AdFlow flow = new AdFlow(step);
        if (ad == null) {
            // With no ad there is nothing to wait for, so the step starts at once.
            flow.start();
            return;
        }
        // Replaces any listener set on the ad before.
        ad.setListener(new AdCallbacks.AdListener() {
            @Override
            public void onReady(String message) {
                flow.start();
            }

            @Override
            public void onCancelled(String message) {
                // A failed load ends the step as CANCELLED without ever starting it. current goes
                // from 0 to 1, which equals the flow's size, so nothing runs.
                flow.setStepState(step, StepState.CANCELLED);
            }
        });
        // The load comes after the listener is set, so an early ready still reaches it.
        ad.load();
    }
}
