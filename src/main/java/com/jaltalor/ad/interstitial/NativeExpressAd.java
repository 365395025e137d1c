/*
 * Native express unit. load creates the SDK native ad and starts its request. When the SDK hands
 * back the view, the view is kept and the unit becomes ready. show adds that view to the overlay
 * AppContext holds while the game screen is attached. All events go through AdBase.
 */
package com.jaltalor.ad.interstitial;

import com.jaltalor.core.AppContext;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** A native ad whose view shows in the game screen's overlay */
public class NativeExpressAd extends AdBase {
    private final AdParams adParams;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    /**
     * Set only in onAdReady; showIn fails the show while it is null.
     */
    private VivoNativeExpressView adView;

    private final UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView view) {
            // Stored before ready() so that a listener that shows at once finds the view.
            adView = view;
            ready();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            failed(vivoAdError);
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            shown();
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            clicked();
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            closed();
        }
    };

    public NativeExpressAd(String id) {
        super(id);
        type = "native";
        adParams = new AdParams.Builder(id).build();
    }

    @Override
    public void load() {
        if (beginLoad()) {
            nativeExpressAd = new UnifiedVivoNativeExpressAd(AppContext.get(), adParams, adListener);
            nativeExpressAd.loadAd();
            loadHandler.onLoadRequested(adId);
        }
    }

    @Override
    public void show() {
        // With no overlay attached, showIn turns this into SHOW_FAIL and onError.
        showIn(AppContext.getOverlay(), adView);
    }

    @Override
    public void release() {
        // Released is set first so repeat calls do nothing. The view is destroyed before the SDK
        // ad, and both references are dropped.
        if (state != AdState.Released) {
            state = AdState.Released;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            if (nativeExpressAd != null) {
                nativeExpressAd.destroy();
                nativeExpressAd = null;
            }
        }
    }
}
