/*
 * Runs an interstitial ad as a task step in two phases: start attaches a listener and loads the
 * ad, and the listener's onReady attaches the callback and shows it. The callback forwards
 * success, failure, completion, error and close to the owning task, and it releases the ad on
 * completion and on error. A null ad is caught in start and reported as FAILED instead of being
 * loaded. stop releases the ad whenever one was supplied.
 */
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

    private final InterstitialAd interstitialAd;

    /**
     * Attached only in the listener's onReady, so display events are wired up only after the load
     * reports ready.
     */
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
            // Dismiss only logs; the step's outcome comes from complete, error or close.
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
        }

        @Override
        public void onComplete(String message) {
            LogUtils.e(event + StringDecoder.decode(new byte[]{}, "") + message);

            interstitialAd.release();
            task.setStepState(InterstitialAdStep.this, StepState.SUCCESS);
        }

        @Override
        public void onError(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);
            interstitialAd.release();
            task.onStepStopped(InterstitialAdStep.this);
        }

        @Override
        public void onClose(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            // Close does not release the ad; when the ad is still ready after close, AppContext is
            // marked inactive.
            task.onStepFinished(InterstitialAdStep.this);
            if (interstitialAd.isReady()) {
                AppContext.setActive(false);
            }
        }
    };

    private final AdListener listener = new AdListener() {
        @Override
        public void onReady(String message) {
            interstitialAd.setCallback(callback);
            interstitialAd.show();
        }

        @Override
        public void onCancelled(String message) {
            // A cancelled load ends the step as CANCELLED, and show is never called.
            task.setStepState(InterstitialAdStep.this, StepState.CANCELLED);
        }
    };

    public InterstitialAdStep(InterstitialAd interstitialAd, DefaultInterstitialAdHandler handler, int delay, boolean enabled) {
        super(AdEvent.INTERSTITIAL, delay, enabled);
        this.interstitialAd = interstitialAd;
        // With a null ad no handler is set, and start later reports FAILED.
        if (interstitialAd != null) {
            interstitialAd.setHandler(handler);
        }
    }

    public InterstitialAdStep(InterstitialAd interstitialAd, DefaultInterstitialAdHandler handler) {
        // Defaults to a delay of -1 and enabled false.
        this(interstitialAd, handler, -1, false);
    }

    @Override
    public void start() {
        if (interstitialAd == null) {
            task.setStepState(this, StepState.FAILED);
        } else {
            interstitialAd.setListener(listener);
            interstitialAd.load();
        }
    }

    @Override
    public void stop() {
        if (interstitialAd != null) {
            interstitialAd.release();
        }
    }
}
