/*
 * Shows a rewarded video ad as a task step, without a separate load phase: start attaches the
 * callback and calls show directly. A static flag shared by all instances makes start report BUSY
 * while it is set. The callbacks set or clear that flag, reset or release the ad, and report
 * completion or error to the task. Dismiss may reset the ad now or later depending on delay, and
 * close resets a ready ad without telling the task.
 */
package com.jaltalor.ad.step;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.express.RewardVideoAdHandler;
import com.jaltalor.ad.unit.AdCallbacks.AdCallback;
import com.jaltalor.ad.interstitial.RewardVideoAd;
import com.jaltalor.common.LogUtils;
import com.jaltalor.core.AdSdkBridge;
import com.jaltalor.core.AppContext;
import com.jaltalor.game.App;

public class RewardAdStep extends AdStep {

    private final boolean autoShow;
    private final RewardVideoAd rewardVideoAd;

    /**
     * Static, so one value covers every RewardAdStep. Failure and dismiss set it, and success,
     * complete and error clear it, so after a dismiss any later start returns BUSY until one of
     * the clearing callbacks runs.
     */
    private static volatile boolean isRewardShowing = false;

    private final AdCallback callback = new AdCallback() {

        @Override
        public void onSuccess(String message) {
            LogUtils.w(event + StringDecoder.decode(new byte[]{}, "") + message);
            isRewardShowing = false;
        }

        @Override
        public void onFailure(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            isRewardShowing = true;
        }

        @Override
        public void onDismiss(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            isRewardShowing = true;
            // The delay picks the reset timing: above 0 it is posted through AdSdkBridge, exactly
            // 0 resets now, and below 0 (the default -1) it skips the reset.
            if (delay > 0) {
                AdSdkBridge.postDelayed(rewardVideoAd::reset, delay);
            } else if (delay == 0) {
                rewardVideoAd.reset();
            }
        }

        @Override
        public void onComplete(String message) {
            LogUtils.v(event + StringDecoder.decode(new byte[]{}, "") + message);
            isRewardShowing = false;
            rewardVideoAd.release();
            AppContext.reset();
            task.setStepState(RewardAdStep.this, StepState.SUCCESS);
        }

        @Override
        public void onError(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            isRewardShowing = false;
            rewardVideoAd.release();
            task.onStepStopped(RewardAdStep.this);
        }

        @Override
        public void onClose(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            // Close notifies no task; a ready ad is reset and the app context marked inactive.
            if (rewardVideoAd.isReady()) {
                rewardVideoAd.reset();
                AppContext.setActive(false);
            }
        }

        @Override
        public void onAutoShow(String message) {
            // Only steps built with autoShow true pass this event on to the App instance.
            if (autoShow) {
                App.getInstance().setData(200, 0);
            }
        }
    };

    public RewardAdStep(RewardVideoAd rewardVideoAd, RewardVideoAdHandler handler, boolean autoShow, int delay, boolean enabled) {
        super(AdEvent.REWARD, delay, enabled);
        this.rewardVideoAd = rewardVideoAd;
        if (rewardVideoAd != null) {
            rewardVideoAd.setHandler(handler);
        }
        this.autoShow = autoShow;
    }

    public RewardAdStep(RewardVideoAd rewardVideoAd, RewardVideoAdHandler handler, boolean autoShow) {
        // Defaults to a delay of -1, so dismiss never resets the ad, and enabled false.
        this(rewardVideoAd, handler, autoShow, -1, false);
    }

    @Override
    public void start() {
        if (rewardVideoAd == null) {
            // Both early exits reset AppContext before reporting, as onComplete does on success.
            AppContext.reset();
            task.setStepState(this, StepState.FAILED);
        } else if (isRewardShowing) {
            AppContext.reset();
            task.setStepState(this, StepState.BUSY);
        } else {
            rewardVideoAd.setCallback(callback);
            rewardVideoAd.show();
        }
    }

    @Override
    public void stop() {
        if (rewardVideoAd != null) {
            rewardVideoAd.release();
        }
    }

}
