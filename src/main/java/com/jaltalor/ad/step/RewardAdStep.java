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
    private final RewardVideoAd adLoader;

    private static volatile boolean isRewardShowing = false;

    private final AdCallback loadCallback = new AdCallback() {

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
            if (delay > 0) {
                AdSdkBridge.postDelayed(adLoader::reset, delay);
            } else if (delay == 0) {
                adLoader.reset();
            }
        }

        @Override
        public void onComplete(String message) {
            LogUtils.v(event + StringDecoder.decode(new byte[]{}, "") + message);
            isRewardShowing = false;
            adLoader.release();
            AppContext.reset();
            task.setStepState(RewardAdStep.this, StepState.SUCCESS);
        }

        @Override
        public void onError(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            isRewardShowing = false;
            adLoader.release();
            task.onStepStopped(RewardAdStep.this);
        }

        @Override
        public void onClose(String message) {
            LogUtils.d(event + StringDecoder.decode(new byte[]{}, "") + message);
            if (adLoader.isReady()) {
                adLoader.reset();
                AppContext.setActive(false);
            }
        }

        @Override
        public void onAutoShow(String message) {
            if (autoShow) {
                App.getInstance().setData(200, 0);
            }
        }
    };

    public RewardAdStep(RewardVideoAd adLoader, RewardVideoAdHandler loader, boolean autoShow, int delay, boolean enabled) {
        super(AdEvent.REWARD, delay, enabled);
        this.adLoader = adLoader;
        if (adLoader != null) {
            adLoader.setAdController(loader);
        }
        this.autoShow = autoShow;
    }

    public RewardAdStep(RewardVideoAd adLoader, RewardVideoAdHandler loader, boolean autoShow) {
        this(adLoader, loader, autoShow, -1, false);
    }

    @Override
    public void start() {
        if (adLoader == null) {
            AppContext.reset();
            task.setStepState(this, StepState.FAILED);
        } else if (isRewardShowing) {
            AppContext.reset();
            task.setStepState(this, StepState.BUSY);
        } else {
            adLoader.setCallback(loadCallback);
            adLoader.show();
        }
    }

    @Override
    public void stop() {
        if (adLoader != null) {
            adLoader.release();
        }
    }

}
