/*
 * Shows an interstitial by calling its showAd; a null ad throws NullPointerException.
 */
package com.jaltalor.ad.express;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

public class DefaultInterstitialAdHandler {
    public void show(UnifiedVivoInterstitialAd ad) {
        ad.showAd();
    }
}
