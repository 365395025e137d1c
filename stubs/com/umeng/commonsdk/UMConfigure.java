// Stand-in for the Umeng common SDK's configuration entry (the SDK is not served): logs the app key.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void enableImeiCollection(boolean enable) {
    }

    public static void enableImsiCollection(boolean enable) {
    }

    public static void enableIccidCollection(boolean enable) {
    }

    public static void preInit(Context context, String appkey, String channel) {
        Log.i("UMConfigure", "preInit appkey " + appkey);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        // Only logs the key. The real init starts the SDK with all of its arguments.
        Log.i("UMConfigure", "init appkey " + appkey);
    }
}
