/*
 * Sends one activation report carrying a token to the configured activation url; later calls in
 * the same process are ignored.
 */
package com.jaltalor.analysis;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.adconfig.AdConfigManager;

/** Reports the app's activation, with the user's token, once */
public final class ActivationReporter {
    private static volatile boolean reported;

    public static void setUserToken(String token) {
        if (reported) return;
        // The flag is set before posting, so even a failed post is never sent again.
        reported = true;
        JSONObject body = new JSONObject();
        body.put("token", token);
        // Goes through AdStateReporter.post, which adds the device id and package name and
        // encrypts the body.
        AdStateReporter.post(AdConfigManager.getAppData().adActiveUrl, body);
    }
}
