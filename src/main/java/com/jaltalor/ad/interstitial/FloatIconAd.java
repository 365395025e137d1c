/*
 * Wraps a vivo float icon ad in the state machine inherited from AdBase. load() creates and
 * requests the SDK ad, but only from the Load state. The shared listener moves the ad to
 * OnAdReady, and show() then posts the actual display to the FloatIconAdHandler through
 * AdSdkBridge. Each SDK callback is reported to AdStateReporter and forwarded to the inherited
 * loadHandler or showHandler. A handler must be set before showing, because showIcon and onAdShow
 * call it without a null check. release() hides the ad and tears down the handler and the SDK ad,
 * once.
 */
package com.jaltalor.ad.interstitial;

import com.StringDecoder;
import com.jaltalor.ad.express.FloatIconAdHandler;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.core.AdSdkBridge;
import com.jaltalor.core.AppContext;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAd extends AdBase {
    /**
     * Built once in the constructor from the ad id, and reused by every SDK ad instance that
     * load() creates.
     */
    private final AdParams adParams;
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Performs the on-screen work. setHandler ignores null, so once a handler is set it cannot be
     * cleared through that method.
     */
    private FloatIconAdHandler handler;
    private UnifiedVivoFloatIconAd floatIconAd;

    /**
     * One listener serves every load. It reads and writes the inherited state field, so what each
     * callback does depends on the state it arrives in.
     */
    private final UnifiedVivoFloatIconAdListener iconListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdReady() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.READY);
            state = AdState.OnAdReady;
            loadHandler.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.sendReport(adId, AdEvent.FAILURE, String.valueOf(vivoAdError));
            // The failure is classified by the current state: during Loading it is a load failure,
            // and during Showing a show failure. In any other state it is only logged and
            // reported. At most one branch fires, because the first branch moves state to
            // LOAD_FAIL.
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
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.SHOW);
            // State is set to Showed before the handlers are notified, so they already see the ad
            // as shown.
            state = AdState.Showed;
            handler.onAdShown(floatIconAd);
            showHandler.onShown(adId);
        }

        @Override
        public void onAdClick() {
            //广告点击时候回调
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.CLICK);
            showHandler.onClicked(adId);
        }

        @Override
        public void onAdClose() {
            //广告关闭时回调
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.report(adId, AdEvent.CLOSE);
            showHandler.onClosed(adId);
        }
    };

    public FloatIconAd(String id) {
        super(id);
        adParams = new AdParams.Builder(id).build();
    }

    public void setHandler(FloatIconAdHandler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    @Override
    public void load() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        // Only an ad in the Load state starts a request. Calls in Loading, OnAdReady, Hide or
        // Released do nothing. Each request that passes creates a new SDK ad object in
        // floatIconAd.
        if (state == AdState.Load) {
            loadHandler.onLoadStart(adId);
            state = AdState.Loading;
            // onLoadStart runs before the state change, and onLoadRequested runs after loadAd
            // returns. The ready or failed outcome arrives later through iconListener.
            floatIconAd = new UnifiedVivoFloatIconAd(AppContext.get(), adParams, iconListener);
            floatIconAd.loadAd();
            loadHandler.onLoadRequested(adId);
        }
    }

    public void show() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);
        // Only a ready ad is shown. Showing is set before the post, so a second show() call is
        // ignored, and an onAdFailed during display counts as a show failure.
        if (state == AdState.OnAdReady){
            showHandler.onShowStart(adId);
            state = AdState.Showing;
            // The handler call runs later through AdSdkBridge.post, so onShowRequested fires
            // before handler.show actually executes.
            AdSdkBridge.post(this::showIcon);
            showHandler.onShowRequested(adId);
        }
    }

    private void showIcon() {
        handler.show(floatIconAd);
    }

    public void hide() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        if (handler != null)
            handler.hide();
        // State becomes Hide even when no handler is set. Because Hide is neither Load nor
        // OnAdReady, both load() and show() then do nothing.
        state = AdState.Hide;
    }

    @Override
    public void release() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
        // Released works as a one-shot flag, so a second release() does nothing. hide() sets Hide
        // first, and that is then overwritten with Released.
        if (state != AdState.Released) {
            hide();
            state = AdState.Released;
            if (handler != null)
                handler.release();
            if (floatIconAd != null) {
                floatIconAd.destroy();
                // Clearing the field drops the reference to the destroyed SDK ad.
                floatIconAd = null;
            }
        }
    }
}
