/*
 * Base of every ad unit: a subclass creates the SDK ad in load, and its SDK listener calls ready,
 * failed, shown, clicked and closed. Each of these reports the event to the server, moves state
 * and forwards the event to the listener or the callback. state starts at Load, beginLoad lets
 * only one load through, and showing needs OnAdReady. Loading results go to the AdListener and
 * show results go to the AdCallback. Events are dropped while the matching one is null, so set
 * both before load or show.
 */
package com.jaltalor.ad.interstitial;

import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.ad.unit.AdCallbacks.AdCallback;
import com.jaltalor.ad.unit.AdCallbacks.AdListener;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * One ad unit: loads, shows and releases an SDK ad, and hands what happens to it on to
 * the listener (loading) and the callback (showing).
 */
public abstract class AdBase {
    public final String adId;
    /**
     * Used only in the failure log line; each subclass sets it in its constructor.
     */
    protected String type;
    /**
     * volatile so that a state written on one thread, for example in an SDK callback, is seen by a
     * thread that later calls show or isReady.
     */
    protected volatile AdState state = AdState.Load;
    protected boolean adSafe;

    private AdListener listener;
    private AdCallback callback;

    /**
     * showHandler is the very same object as loadHandler; the two names only separate load-side
     * calls from show-side calls.
     */
    protected final EventHandler loadHandler = new EventHandler();
    protected final EventHandler showHandler = loadHandler;

    protected AdBase(String adId) {
        this.adId = adId;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public boolean isReady() {
        return state == AdState.OnAdReady;
    }

    public abstract void load();

    public abstract void show();

    public abstract void release();

    /**
     * Returns false unless state is Load, so a second load, or a load after LOAD_FAIL or Released,
     * does nothing. Logging and the move to Loading happen before the subclass creates the SDK ad.
     */
    protected boolean beginLoad() {
        if (state != AdState.Load) return false;
        loadHandler.onLoadStart(adId);
        state = AdState.Loading;
        return true;
    }

    /** Shows the ad's view in the container; without either the show fails */
    protected void showIn(ViewGroup container, View view) {
        // A unit that is not in OnAdReady returns before anything is logged, so a show before the
        // ad is ready neither fails nor calls back.
        if (state != AdState.OnAdReady) return;
        showHandler.onShowStart(adId);
        // A missing container or view ends in SHOW_FAIL and onError on the callback, and nothing
        // is added.
        if (container == null || view == null) {
            state = AdState.SHOW_FAIL;
            showHandler.onShowFailed(adId);
            return;
        }
        state = AdState.Showing;
        // The view fills the container in both directions.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onAutoShow only means the view was added; the SDK's own show report then comes through
        // shown().
        showHandler.onShowRequested(adId);
    }

    // What the SDK ad reports, shared by the ad units
    protected void ready() {
        AdStateReporter.report(adId, AdEvent.READY);
        state = AdState.OnAdReady;
        loadHandler.onLoaded(adId);
    }

    /**
     * Always logs the current state and reports FAILURE with the error text. State changes only
     * from Loading or Showing, so an error in OnAdReady or Showed is reported and otherwise
     * ignored.
     */
    protected void failed(VivoAdError error) {
        LogUtils.e(type + " ad failed: " + adId + ", " + state + ", " + error);
        AdStateReporter.sendReport(adId, AdEvent.FAILURE, String.valueOf(error));
        if (state == AdState.Loading) {
            state = AdState.LOAD_FAIL;
            loadHandler.onLoadFailed(adId);
        }
        // Checked after the load branch. Because that branch has already set LOAD_FAIL, one error
        // never reaches both the listener and the callback.
        if (state == AdState.Showing) {
            state = AdState.SHOW_FAIL;
            showHandler.onShowFailed(adId);
        }
    }

    protected void shown() {
        AdStateReporter.report(adId, AdEvent.SHOW);
        // Showed blocks later show calls, since they all need OnAdReady.
        state = AdState.Showed;
        showHandler.onShown(adId);
    }

    protected void clicked() {
        AdStateReporter.report(adId, AdEvent.CLICK);
        // A click reaches the callback as onDismiss, through onClicked.
        showHandler.onClicked(adId);
    }

    protected void closed() {
        // Closing reports and calls back but leaves state as it is; SplashAd releases itself after
        // this.
        AdStateReporter.report(adId, AdEvent.CLOSE);
        showHandler.onClosed(adId);
    }

    /** Hands the ad's events on to the listener and the callback that are set */
    protected class EventHandler {
        public void onLoadStart(String id) {
            LogUtils.d("load start: " + id);
        }

        public void onLoadRequested(String id) {
            LogUtils.d("load requested: " + id);
        }

        public void onShowStart(String id) {
            LogUtils.d("show start: " + id);
        }

        /**
         * The id the unit was built with is passed as the message in every listener and callback
         * call.
         */
        public void onLoaded(String id) {
            if (listener != null) listener.onReady(id);
        }

        public void onLoadFailed(String id) {
            if (listener != null) listener.onCancelled(id);
        }

        public void onShown(String id) {
            if (callback != null) callback.onSuccess(id);
        }

        public void onShowFailed(String id) {
            if (callback != null) callback.onError(id);
        }

        /**
         * A click is handed to the callback's onDismiss, not to a separate click method.
         */
        public void onClicked(String id) {
            if (callback != null) callback.onDismiss(id);
        }

        /**
         * A reward is handed to the callback's onComplete.
         */
        public void onRewarded(String id) {
            if (callback != null) callback.onComplete(id);
        }

        public void onClosed(String id) {
            if (callback != null) callback.onClose(id);
        }

        /**
         * A requested show is handed to the callback's onAutoShow.
         */
        public void onShowRequested(String id) {
            if (callback != null) callback.onAutoShow(id);
        }
    }
}
