package com.jaltalor.ad.step;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.express.DefaultInterstitialAdHandler;
import com.jaltalor.ad.unit.AdCallbacks.AdCallback;
import com.jaltalor.ad.unit.AdCallbacks.AdListener;
import com.jaltalor.ad.interstitial.InterstitialAd;
import com.jaltalor.common.LogUtils;
import com.jaltalor.core.AppContext;

public class InterstitialAdStep extends AdStep {

    private final InterstitialAd adLoader;

    private final AdCallback callback = new AdCallback() {
        @Override
        public void onSuccess(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);
            task.onStepSuccess(InterstitialAdStep.this);
        }

        @Override
        public void onFailure(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);
            task.onStepFailure(InterstitialAdStep.this);
        }

        @Override
        public void onDismiss(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
        }

        @Override
        public void onComplete(String message) {
            LogUtils.e(event + StringDecoder.decode(new byte[]{}, "") + message);

            adLoader.release();
            task.setStepState(InterstitialAdStep.this, StepState.SUCCESS);
        }

        @Override
        public void onError(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);
            adLoader.release();
            task.onStepStopped(InterstitialAdStep.this);
        }

        @Override
        public void onClose(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            task.onStepFinished(InterstitialAdStep.this);
            if (adLoader.isReady()) {
                AppContext.setActive(false);
            }
        }
    };

    private final AdListener listener = new AdListener() {
        @Override
        public void onReady(String message) {
            adLoader.setCallback(callback);
            adLoader.show();
        }

        @Override
        public void onCancelled(String message) {
            task.setStepState(InterstitialAdStep.this, StepState.CANCELLED);
        }
    };

    public InterstitialAdStep(InterstitialAd adLoader, DefaultInterstitialAdHandler loader, int delay, boolean enabled) {
        super(AdEvent.INTERSTITIAL, delay, enabled);
        this.adLoader = adLoader;
        if (adLoader != null) {
            adLoader.setLoader(loader);
        }
    }

    public InterstitialAdStep(InterstitialAd adLoader, DefaultInterstitialAdHandler loader) {
        this(adLoader, loader, -1, false);
    }

    @Override
    public void start() {
        if (adLoader == null) {
            task.setStepState(this, StepState.FAILED);
        } else {
            adLoader.setListener(listener);
            adLoader.load();
        }
    }

    @Override
    public void stop() {
        if (adLoader != null) {
            adLoader.release();
        }
    }
}
