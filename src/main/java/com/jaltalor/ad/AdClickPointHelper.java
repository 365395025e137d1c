/*
 * Reports whether a reward video ad object exists: true exactly when the ad is non-null, with no
 * other check.
 */
package com.jaltalor.ad;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

public final class AdClickPointHelper {
    /** Whether the SDK ad is there to show */
    public static boolean isRewardAdSafe(UnifiedVivoRewardVideoAd ad) {
        return ad != null;
    }
}
