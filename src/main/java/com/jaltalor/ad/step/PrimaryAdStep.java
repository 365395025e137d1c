/*
 * Runs a floating icon ad as a task step by loading it first and showing it once the listener
 * reports ready. The callback then reports success, failure, completion, error, dismiss and close
 * to the owning task. Completion and error release the ad at once, and dismiss can release it
 * later by posting a delayed release through AdSdkBridge. Close leaves the ad in place and only
 * clears the app's active flag while the ad is still ready. A null ad is reported as FAILED in
 * start.
 */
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

    private final FloatIconAd floatIconAd;

    /**
     * Attached in the listener's onReady, so it only receives events from an ad that has finished
     * loading.
     */
    private final AdCallback callback = new AdCallback() {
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
            // With a positive delay the release is posted to run later while the task is told
            // right away; with the default of -1, or 0, dismiss never releases the ad. For
            // example, with a delay of 3000, onStepStopped fires now and release runs after 3000
            // as AdSdkBridge counts it.
            if (delay > 0) {
                AdSdkBridge.postDelayed(floatIconAd::release, delay);
            }
            task.onStepStopped(PrimaryAdStep.this);
        }

        @Override
        public void onComplete(String message) {
            LogUtils.e(event + StringDecoder.decode(new byte[]{}, "") + message);

            floatIconAd.release();
            task.setStepState(PrimaryAdStep.this, StepState.SUCCESS);
        }

        @Override
        public void onError(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);

            floatIconAd.release();
            task.onStepStopped(PrimaryAdStep.this);
        }

        @Override
        public void onClose(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            // The task hears of the close before the readiness check, and the ad is not released
            // here.
            task.onStepFinished(PrimaryAdStep.this);

            if (floatIconAd.isReady()) {
                AppContext.setActive(false);
            }
        }
    };

    private final AdListener listener = new AdListener() {
        @Override
        public void onReady(String message) {
            floatIconAd.setCallback(callback);
            floatIconAd.show();
        }

        @Override
        public void onCancelled(String message) {
            // A cancelled load ends the step as CANCELLED without showing anything.
            task.setStepState(PrimaryAdStep.this, StepState.CANCELLED);
        }
    };

    public PrimaryAdStep(FloatIconAd floatIconAd, FloatIconAdHandler handler, int delay, boolean enabled) {
        super(AdEvent.PRIMARY, delay, enabled);
        this.floatIconAd = floatIconAd;
        if (floatIconAd != null) {
            floatIconAd.setHandler(handler);
        }
    }

    public PrimaryAdStep(FloatIconAd floatIconAd, FloatIconAdHandler handler, int delay) {
        // Without a delay argument the delay is -1, so dismiss never schedules a release.
        this(floatIconAd, handler, delay, false);
    }

    public PrimaryAdStep(FloatIconAd floatIconAd, FloatIconAdHandler handler) {
        this(floatIconAd, handler, -1);
    }

    @Override
    public void start() {
        // A null ad fails the step at once, so listener and callback are never attached.
        if (floatIconAd == null) {
            task.setStepState(this, StepState.FAILED);
        } else {
            floatIconAd.setListener(listener);
            floatIconAd.load();
        }
    }

    @Override
    public void stop() {
        if (floatIconAd != null) {
            floatIconAd.release();
        }
    }
}
