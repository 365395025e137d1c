/*
 * Base for steps that drive a native express ad with its analysis options; stopping the step
 * releases the ad.
 */
package com.jaltalor.ad.step;

import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.express.AdAnalysisOptions;
import com.jaltalor.ad.interstitial.NativeExpressAd;

/** A step over a native ad */
public abstract class AdTask extends AdStep {
    protected final NativeExpressAd nativeAd;
    protected final AdAnalysisOptions options;

    protected AdTask(AdEvent event, NativeExpressAd nativeAd, AdAnalysisOptions options, int delay, boolean enabled) {
        super(event, delay, enabled);
        this.nativeAd = nativeAd;
        this.options = options;
    }

    @Override
    public void stop() {
        // A null ad is allowed. A second release does nothing, since release checks for Released
        // first.
        if (nativeAd != null) {
            nativeAd.release();
        }
    }
}
