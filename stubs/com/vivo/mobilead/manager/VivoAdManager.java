// Stand-in for the vivo ad SDK's manager (the SDK is not served): logs the config and reports success.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.vivo.mobilead.model.VAdConfig;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        Log.i("VivoAdManager", "init media id " + config.getMediaId()
                + ", custom controller set: " + (config.getCustomController() != null));
        // Success arrives on a later main-looper turn, and failed() is never called, unlike the
        // real SDK, which can fail.
        new Handler(Looper.getMainLooper()).post(callback::suceess);
    }
}
