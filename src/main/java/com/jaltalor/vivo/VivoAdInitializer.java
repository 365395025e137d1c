/*
 * Starts the vivo ad SDK only when ads are enabled, passing the media id from AdConfigManager and
 * a controller that answers the SDK's data-access questions. Phone state and MAC access are
 * refused, and IMEI and location are returned as null. Android ID and IP use are allowed, and
 * app-list use follows AppContext. adInitialized changes only in the success callback.
 */
package com.jaltalor.vivo;

import com.StringDecoder;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.PermissionHelper;
import com.jaltalor.core.AppConfig;
import com.jaltalor.core.AppContext;
import com.jaltalor.game.App;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Vivo 广告 SDK 初始化。
 */
public final class VivoAdInitializer {
    /**
     * Set true only by the success callback; a failure leaves it false.
     */
    private static volatile boolean adInitialized;

    public static void initAds() {
        if (AppConfig.adsEnabled) {
            initAdSdk();
        }
    }

    private static void initAdSdk() {
        LogUtils.warn(StringDecoder.decode(new byte[]{}, ""));
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(AdConfigManager.getAppData().mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        // Reports back the boolean returned by PermissionHelper.addIfNotGranted
                        // for the current activity.
                        return PermissionHelper.addIfNotGranted(AppContext.getCurrentActivity(), StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        // Uses the same PermissionHelper check as the write-external answer.
                        return PermissionHelper.addIfNotGranted(AppContext.getCurrentActivity(), StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseMac() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        // Read from AppContext on each call, so the answer follows its current
                        // value.
                        return AppContext.isApplistAllowed();
                    }

                    @Override
                    public boolean isCanUseIp() {
                        return true;
                    }
                }).build();
        // The SDK is initialized with the application context rather than an activity.
        VivoAdManager.getInstance().init(App.getApp(), config, new VInitCallback() {
            @Override
            public void suceess() {
                LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
                adInitialized = true;
            }

            @Override
            public void failed(VivoAdError error) {
                // A failure is only logged and is not retried here.
                LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + error);
            }
        });
    }
}
