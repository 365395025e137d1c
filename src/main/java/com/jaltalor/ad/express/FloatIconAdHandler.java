/*
 * Puts a float icon ad on the resumed activity at the configured position, and destroys the last
 * ad reported as shown when hidden or released. onAdShown must be called before hide has anything
 * to destroy.
 */
package com.jaltalor.ad.express;

import android.app.Activity;

import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.core.AppContext;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;

/** Shows the float icon on the current activity and takes it away again */
public class FloatIconAdHandler {
    private UnifiedVivoFloatIconAd shownAd;

    public void show(UnifiedVivoFloatIconAd ad) {
        Activity activity = AppContext.getCurrentActivity();
        // With no resumed activity the show is skipped silently and nothing is recorded.
        if (activity != null) {
            ad.showAd(activity, ConfigUpdater.Floating.getX(), ConfigUpdater.Floating.getY());
        }
    }

    public void onAdShown(UnifiedVivoFloatIconAd ad) {
        shownAd = ad;
    }

    public void hide() {
        if (shownAd != null) {
            shownAd.destroy();
            // Clearing the field makes a second hide do nothing instead of destroying the ad
            // twice.
            shownAd = null;
        }
    }

    public void release() {
        hide();
    }
}
