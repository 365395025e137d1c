/*
 * Shows a reward video on the resumed activity and remembers the ad once it is reported as shown.
 * isReady is true only between onAdShown and hide or release, and hide only forgets the ad without
 * destroying it.
 */
package com.jaltalor.ad.express;

import com.jaltalor.core.AppContext;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

/** Shows the reward video on the current activity; holds it while it is shown */
public class RewardVideoAdHandler {
    private UnifiedVivoRewardVideoAd shownAd;

    public void show(UnifiedVivoRewardVideoAd ad) {
        // The activity is null when nothing is resumed and is passed on as it is.
        ad.showAd(AppContext.getCurrentActivity());
    }

    public void onAdShown(UnifiedVivoRewardVideoAd ad) {
        shownAd = ad;
    }

    public boolean isReady() {
        return shownAd != null;
    }

    public void hide() {
        shownAd = null;
    }

    public void release() {
        hide();
    }
}
