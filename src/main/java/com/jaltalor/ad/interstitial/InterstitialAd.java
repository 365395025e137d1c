/*
 * Interstitial variant whose only ad-specific step is how the SDK ad is requested, a plain
 * loadAd() call. Construction and the rest of the lifecycle come from InterstitialAdBase.
 */
package com.jaltalor.ad.interstitial;

import com.StringDecoder;
import com.jaltalor.ad.express.DefaultInterstitialAdHandler;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

public class InterstitialAd extends InterstitialAdBase {

    public InterstitialAd(String id) {
        super(id, StringDecoder.decode(new byte[]{}, ""));
    }

    public void setHandler(DefaultInterstitialAdHandler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    @Override
    protected void loadInterstitial(UnifiedVivoInterstitialAd interstitialAd) {
        interstitialAd.loadAd();
    }

}
