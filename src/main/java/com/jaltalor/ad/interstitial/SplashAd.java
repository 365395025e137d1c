/*
 * Splash unit. load creates the SDK splash ad and keeps the view it returns when ready, and show
 * adds that view to the resumed activity's content view. When the SDK reports the close, the unit
 * reports it and then releases itself, so one SplashAd object serves one showing.
 */
package com.jaltalor.ad.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.core.AppContext;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/** A splash ad whose view shows over the current activity */
public class SplashAd extends AdBase {
    private final AdParams adParams;
    private UnifiedVivoSplashAd splashAd;
    private View adView;

    private final UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdReady(View view) {
            // Kept before ready() so that a listener calling show straight away has the view.
            adView = view;
            ready();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            failed(vivoAdError);
        }

        @Override
        public void onAdShow() {
            shown();
        }

        @Override
        public void onAdClick() {
            clicked();
        }

        @Override
        public void onAdClose() {
            closed();
            // Runs after closed(), so the callback's onClose is called before state becomes
            // Released and the SDK ad is destroyed.
            release();
        }
    };

    public SplashAd(String id) {
        super(id);
        type = "splash";
        adParams = new AdParams.Builder(id).build();
    }

    @Override
    public void load() {
        if (beginLoad()) {
            splashAd = new UnifiedVivoSplashAd(AppContext.get(), adListener, adParams);
            splashAd.loadAd();
            loadHandler.onLoadRequested(adId);
        }
    }

    @Override
    public void show() {
        Activity activity = AppContext.getCurrentActivity();
        // Without a resumed activity the container is null, and the show ends in SHOW_FAIL.
        showIn(activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content), adView);
    }

    @Override
    public void release() {
        if (state != AdState.Released) {
            // Set first so that the release triggered by the close and any later release do
            // nothing more.
            state = AdState.Released;
            if (splashAd != null) {
                splashAd.destroy();
                splashAd = null;
            }
        }
    }
}
