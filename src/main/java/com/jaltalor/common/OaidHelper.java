/*
 * Reads the device's OAID through the DeviceIdentifier library and answers on the callback before
 * fetch returns: onSuccess with the id, or onFailure when it is null or empty.
 */
package com.jaltalor.common;

import android.content.Context;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;

public class OaidHelper {

    public interface Callback {
        void onSuccess(String oaid);

        void onFailure(String reason);
    }

    public void fetch(Context context, Callback callback) {
        String oaid = DeviceIdentifier.getOAID(context);
        if (TextUtils.isEmpty(oaid)) {
            // The failure reason is a fixed text; the callback must not be null.
            callback.onFailure("no OAID on this device");
        } else {
            callback.onSuccess(oaid);
        }
    }
}
