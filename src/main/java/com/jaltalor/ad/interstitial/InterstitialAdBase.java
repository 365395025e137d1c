/*
 * Interstitial unit. load builds a new SDK interstitial from the stored params and listener, then
 * hands it to the subclass's loadInterstitial to start the request, and show passes it to handler.
 * The SDK listener only forwards to AdBase. handler must be set before show is called in
 * OnAdReady.
 */
package com.jaltalor.ad.interstitial;

import com.jaltalor.ad.express.DefaultInterstitialAdHandler;
import com.jaltalor.core.AppContext;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public abstract class InterstitialAdBase extends AdBase {
    /**
     * Built once from the ad id and reused for each SDK object.
     */
    private final AdParams adParams;
    protected DefaultInterstitialAdHandler handler;
    private UnifiedVivoInterstitialAd interstitialAd;

    /**
     * One listener serves the unit's whole life, and each method only forwards to the matching
     * base method.
     */
    private final UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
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
        }
    };

    protected InterstitialAdBase(String id, String type) {
        super(id);
        this.type = type;
        adParams = new AdParams.Builder(id).build();
    }

    /**
     * The subclass starts the request here. The object is already stored, so a later show or
     * release finds it.
     */
    protected abstract void loadInterstitial(UnifiedVivoInterstitialAd interstitialAd);

    @Override
    public void load() {
        // beginLoad has already set Loading, so a ready or failure report arriving during
        // loadInterstitial finds the state it expects.
        if (beginLoad()) {
            interstitialAd = new UnifiedVivoInterstitialAd(AppContext.get(), adParams, adListener);
            loadInterstitial(interstitialAd);
            loadHandler.onLoadRequested(adId);
        }
    }

    @Override
    public void show() {
        // Unlike showIn, state becomes Showing before the handler shows the ad, so a failure
        // reported during the show ends in SHOW_FAIL.
        if (state == AdState.OnAdReady) {
            showHandler.onShowStart(adId);
            state = AdState.Showing;
            handler.show(interstitialAd);
            showHandler.onShowRequested(adId);
        }
    }

    @Override
    public void release() {
        // Released is set first, so a repeat call does nothing; later load calls also do nothing,
        // since beginLoad needs Load.
        if (state != AdState.Released) {
            state = AdState.Released;
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        }
    }
}
