// Stand-in for the vivo ad SDK's interstitial ad (the SDK is not served): shows and closes at once.
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Context context, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String positionId = params == null ? null : params.getPositionId();
            if (positionId == null || positionId.isEmpty()) {
                listener.onAdFailed(new VivoAdError(-1, "empty position id"));
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onAdShow);
        main.post(listener::onAdClose);
    }

    public void destroy() {
    }
}
