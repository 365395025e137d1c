/*
 * Wraps a vivo reward video ad in the AdBase state machine, with the same load guard and failure
 * mapping as the float icon ad. It differs in a few ways. Readiness is asked of the handler.
 * onAdReady records adSafe from AdClickPointHelper. show() arms a delayed timeout that turns a
 * still-Showing ad into a show failure. onRewardVerify forwards the reward to showHandler. reset()
 * hides the ad and then, through reflection, invokes the close callback of the listener stored
 * inside the SDK ad object.
 */
package com.jaltalor.ad.interstitial;

import com.StringDecoder;
import com.jaltalor.ad.AdClickPointHelper;
import com.jaltalor.ad.express.RewardVideoAdHandler;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.core.AdSdkBridge;
import com.jaltalor.core.AppContext;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.lang.reflect.Field;

public class RewardVideoAd extends AdBase {

    private final AdParams adParams;
    /**
     * Must be set before isReady, show or hide, because those methods call it without a null
     * check.
     */
    private RewardVideoAdHandler handler;
    private UnifiedVivoRewardVideoAd rewardVideoAd;
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private final UnifiedVivoRewardVideoAdListener adListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.READY);
            state = AdState.OnAdReady;
            // adSafe is recomputed from the SDK ad object on each successful load, and toString
            // includes it.
            adSafe = AdClickPointHelper.isRewardAdSafe(rewardVideoAd);
            loadHandler.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.sendReport(adId, AdEvent.FAILURE, String.valueOf(vivoAdError));
            // The failure is classified by state as in a load or a show: Loading becomes
            // LOAD_FAIL, and Showing becomes SHOW_FAIL. Other states are only logged and reported.
            if (state == AdState.Loading) {
                state = AdState.LOAD_FAIL;
                loadHandler.onLoadFailed(adId);
            }
            if (state == AdState.Showing) {
                state = AdState.SHOW_FAIL;
                showHandler.onShowFailed(adId);
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "") + state);
            AdStateReporter.report(adId, AdEvent.SHOW);
            // Moving out of Showing here makes the pending onTimeout a no-op when the ad appears
            // in time.
            state = AdState.Showed;
            handler.onAdShown(rewardVideoAd);
            showHandler.onShown(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "") + state);
            AdStateReporter.report(adId, AdEvent.CLICK);
            showHandler.onClicked(adId);
        }

        @Override
        public void onRewardVerify() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "") + state);
            // The reward goes straight to showHandler. Unlike the other callbacks, it has no
            // AdStateReporter event and no state change.
            showHandler.onRewarded(adId);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "") + state);
            AdStateReporter.report(adId, AdEvent.CLOSE);
            showHandler.onClosed(adId);
        }
    };

    public RewardVideoAd(String id) {
        super(id);
        adParams = new AdParams.Builder(id).build();
    }

    public void setHandler(RewardVideoAdHandler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the handler, not from the state field, so it can differ from
        // whether state is OnAdReady.
        return handler.isReady();
    }

    @Override
    public void load() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        // Only the Load state starts a request. Each request that passes replaces rewardVideoAd
        // with a new SDK ad bound to adListener.
        if (state == AdState.Load) {
            loadHandler.onLoadStart(adId);
            state = AdState.Loading;
            rewardVideoAd = new UnifiedVivoRewardVideoAd(AppContext.get(), adParams, adListener);
            rewardVideoAd.loadAd();
            loadHandler.onLoadRequested(adId);
        }
    }

    public void show() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.OnAdReady) {
            showHandler.onShowStart(adId);
            state = AdState.Showing;
            // The timeout is armed before handler.show. If onAdShow arrives before it fires, state
            // is Showed and onTimeout does nothing. If the ad has not appeared, the still-Showing
            // state becomes SHOW_FAIL.
            scheduleTimeout();
            handler.show(rewardVideoAd);
            showHandler.onShowRequested(adId);
        }
    }

    public void hide() {
        // Hide blocks both load() and show() until state is changed elsewhere. handler.hide is
        // called without a null check.
        state = AdState.Hide;
        handler.hide();
    }

    private void scheduleTimeout() {
        AdSdkBridge.postDelayed(this::onTimeout, 3000);
    }
    private void onTimeout() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + state);
        // Only an ad still waiting to appear fails. Showed, SHOW_FAIL from onAdFailed, Hide or
        // Released leave the state untouched.
        if (state == AdState.Showing) {
            state = AdState.SHOW_FAIL;
            showHandler.onShowFailed(adId);
        }
    }

    public void reset() {
        // hide() runs first, so state is already Hide when the forced close callback fires.
        hide();
        forceClose();
    }

    // Calls onAdClose on the listener held inside the SDK ad object via reflection
    private void forceClose() {
        try {
            // rewardVideoAd must be non-null here, because field.get reads an instance field from
            // it. If the field is missing or inaccessible, the exception is logged and no close
            // callback runs.
            Field field = UnifiedVivoRewardVideoAd.class
                    .getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            field.setAccessible(true);
            Object object = field.get(rewardVideoAd);
            // The instanceof check skips a null field value and any object that is not the SDK
            // listener type.
            if (object instanceof UnifiedVivoRewardVideoAdListener) {
                ((UnifiedVivoRewardVideoAdListener) object).onAdClose();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void release() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);
        // Released is a one-shot flag. Unlike the float icon ad, release() does not call hide().
        // It destroys the SDK ad before releasing the handler.
        if (state != AdState.Released){
            state = AdState.Released;
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
                rewardVideoAd = null;
            }
            if (handler != null) {
                handler.release();
            }
        }
    }

    @Override
    public String toString() {
        // Builds the debug text from adId, adSafe, type and state.
        return StringDecoder.decode(new byte[]{}, "") + adId + "" +
                StringDecoder.decode(new byte[]{}, "") + adSafe +
                StringDecoder.decode(new byte[]{}, "") + type +
                StringDecoder.decode(new byte[]{}, "") + state +
                "";
    }
}
