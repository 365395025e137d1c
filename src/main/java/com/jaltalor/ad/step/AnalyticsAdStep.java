/*
 * Shows a native express ad as one step of a larger task and reports the outcome back to that task
 * through setStepState or onStepStopped. start first checks a configuration flag and whether an ad
 * was supplied, and only when both pass does it attach the callback and call show. From then on
 * the callback drives the step: completion and error release the ad, while close stops the step,
 * may mark the app context active, and then reports. Analytics events go to SlsAnalytics on
 * dismiss, complete, close and a missing ad.
 */
package com.jaltalor.ad.step;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.express.AdAnalysisOptions;
import com.jaltalor.ad.unit.AdCallbacks.AdCallback;
import com.jaltalor.ad.interstitial.NativeExpressAd;
import com.jaltalor.analysis.AnalysisEvent;
import com.jaltalor.analysis.SlsAnalytics;
import com.jaltalor.common.LogUtils;
import com.jaltalor.adconfig.ConfigUpdater.Flags;
import com.jaltalor.core.AppContext;

public class AnalyticsAdStep extends AdTask {

    /**
     * Bound to the ad only in start, right before show, so the ad's events for this step arrive
     * here; event, nativeAd and task are inherited from AdTask.
     */
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onDismiss(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);
            SlsAnalytics.putLog(event, AnalysisEvent.CLOSE);
        }

        @Override
        public void onComplete(String message) {
            LogUtils.e(event + StringDecoder.decode(new byte[]{}, "") + message);
            SlsAnalytics.putLog(event, AnalysisEvent.COMPLETE);
            nativeAd.release();
            task.setStepState(AnalyticsAdStep.this, StepState.SUCCESS);
        }

        @Override
        public void onError(String message) {
            LogUtils.i(event + StringDecoder.decode(new byte[]{}, "") + message);
            nativeAd.release();
            task.onStepStopped(AnalyticsAdStep.this);
        }

        @Override
        public void onClose(String message) {
            LogUtils.w(event + StringDecoder.decode(new byte[]{}, "") + message);
            SlsAnalytics.putLog(event, AnalysisEvent.ERROR);
            // stop runs before the readiness check, so isReady is read after this step has
            // stopped.
            stop();
            if (nativeAd.isReady()) {
                AppContext.setActive(true);
            }
            task.onStepStopped(AnalyticsAdStep.this);
        }
    };

    public AnalyticsAdStep(NativeExpressAd nativeAd, AdAnalysisOptions options, int delay, boolean enabled) {
        super(AdEvent.ANALYTICS, nativeAd, options, delay, enabled);
        // Copies enabled into the options after super, so the options carry the same flag the step
        // was built with.
        options.setEnabled(enabled);
    }

    public AnalyticsAdStep(NativeExpressAd nativeAd, AdAnalysisOptions options, boolean enabled) {
        // Passing -1 as delay is the default used when no delay is given.
        this(nativeAd, options, -1, enabled);
    }

    public AnalyticsAdStep(NativeExpressAd nativeAd, AdAnalysisOptions options) {
        this(nativeAd, options, false);
    }

    @Override
    public void start() {
        // When the flag is off the step ends as stopped without touching the ad, so a null ad is
        // not reported as FAILED in that case.
        if (!Flags.isTypeOne()){
            task.onStepStopped(this);
        } else if (nativeAd == null) {
            SlsAnalytics.putLog(event, AnalysisEvent.ERROR);
            task.setStepState(this, StepState.FAILED);
        } else {
            nativeAd.setCallback(callback);
            nativeAd.show();
        }
    }
}
