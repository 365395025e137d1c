/*
 * Initializes Umeng analytics with the app's configured key after turning off IMEI, IMSI and ICCID
 * collection.
 */
package com.jaltalor.analysis;

import android.content.Context;

import com.StringDecoder;
import com.umeng.commonsdk.UMConfigure;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AppConfig;
import com.jaltalor.common.LogUtils;

public final class UMAnalysis implements Analysis {
    @Override
    public void init(Context context) {
        AppConfig appData = AdConfigManager.getAppData();

        // These switches are set before preInit and init, so the SDK starts with those identifiers
        // already disabled.
        UMConfigure.enableImeiCollection(false);
        UMConfigure.enableImsiCollection(false);
        UMConfigure.enableIccidCollection(false);

        UMConfigure.preInit(context,
                appData.umengKey,
                StringDecoder.decode(new byte[]{}, ""));


        // init repeats the key and channel passed to preInit, registers a phone device type, and
        // passes null for the push secret.
        UMConfigure.init(context,
                appData.umengKey,
                StringDecoder.decode(new byte[]{}, ""),
                UMConfigure.DEVICE_TYPE_PHONE,
                null);

        LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
    }

}
