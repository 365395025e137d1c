// Stand-in for the vivo ad SDK's interstitial ad (the SDK is not served): shows and closes at once.
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Context context, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        params.load(listener::onAdFailed, listener::onAdReady);
    }

    public void showAd() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onAdShow);
        main.post(listener::onAdClose);
    }

    public void destroy() {
    }
}
