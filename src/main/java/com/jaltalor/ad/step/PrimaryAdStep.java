package com.jaltalor.ad.step;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.express.FloatIconAdHandler;
import com.jaltalor.ad.unit.AdCallbacks.AdCallback;
import com.jaltalor.ad.unit.AdCallbacks.AdListener;
import com.jaltalor.ad.interstitial.FloatIconAd;
import com.jaltalor.common.LogUtils;
import com.jaltalor.core.AdSdkBridge;
import com.jaltalor.core.AppContext;

public class PrimaryAdStep extends AdStep {

    private final FloatIconAd adHandler;

    private final AdCallback loadCallback = new AdCallback() {
        @Override
        public void onSuccess(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);
            task.onStepSuccess(PrimaryAdStep.this);
        }

        @Override
        public void onFailure(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);
            task.onStepFailure(PrimaryAdStep.this);
        }

        @Override
        public void onDismiss(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            if (delay > 0) {
                AdSdkBridge.postDelayed(adHandler::release, delay);
            }
            task.onStepStopped(PrimaryAdStep.this);
        }

        @Override
        public void onComplete(String message) {
            LogUtils.e(event + StringDecoder.decode(new byte[]{}, "") + message);

            adHandler.release();
            task.setStepState(PrimaryAdStep.this, StepState.SUCCESS);
        }

        @Override
        public void onError(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);

            adHandler.release();
            task.onStepStopped(PrimaryAdStep.this);
        }

        @Override
        public void onClose(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            task.onStepFinished(PrimaryAdStep.this);

            if (adHandler.isReady()) {
                AppContext.setActive(false);
            }
        }
    };

    private final AdListener showCallback = new AdListener() {
        @Override
        public void onReady(String message) {
            adHandler.setCallback(loadCallback);
            adHandler.show();
        }

        @Override
        public void onCancelled(String message) {
            task.setStepState(PrimaryAdStep.this, StepState.CANCELLED);
        }
    };

    public PrimaryAdStep(FloatIconAd adHandler, FloatIconAdHandler loader, int delay, boolean enabled) {
        super(AdEvent.PRIMARY, delay, enabled);
        this.adHandler = adHandler;
        if (adHandler != null) {
            adHandler.setLoader(loader);
        }
    }

    public PrimaryAdStep(FloatIconAd adHandler, FloatIconAdHandler loader, int delay) {
        this(adHandler, loader, delay, false);
    }

    public PrimaryAdStep(FloatIconAd adHandler, FloatIconAdHandler loader) {
        this(adHandler, loader, -1);
    }

    @Override
    public void start() {
        if (adHandler == null) {
            task.setStepState(this, StepState.FAILED);
        } else {
            adHandler.setListener(showCallback);
            adHandler.load();
        }
    }

    @Override
    public void stop() {
        if (adHandler != null) {
            adHandler.release();
        }
    }
}
