/*
 * Sends ad event reports. report and sendReport build a JSON body with the ad id, event name and
 * message, then post adds the stored device id and the package name, RC4-encrypts the JSON into
 * Base64 and posts it as text to the url. The outcome is only logged; nothing is retried or
 * returned. The url is read from AdConfigManager's app data on every call, so that data must be
 * available first.
 */
package com.jaltalor.analysis;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.common.AppUtils;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.Rc4Cipher;
import com.nethttp.request.client.HttpRequests;
import com.nethttp.request.client.callback.TextCallback;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

/** Reports what happens to each ad to the app's server */
public final class AdStateReporter {

    public static void report(String adId, AdEvent event) {
        // Plain events carry an empty message; only failures pass error text.
        sendReport(adId, event, "");
    }

    public static void sendReport(String adId, AdEvent event, String msg) {
        JSONObject body = new JSONObject();
        body.put("adId", adId);
        body.put("event", event.name());
        body.put("msg", msg);
        post(AdConfigManager.getAppData().adStateReportUrl, body);
    }

    /** Posts the body, with the device id and package, RC4 encrypted to the url */
    static void post(String url, JSONObject body) {
        // Adds these fields to the caller's JSON object itself, so the body passed in is changed.
        body.put("deviceId", AdConfigManager.getStoredGuid());
        body.put("packageName", AppUtils.getPackageName());
        try {
            // The whole body, device id included, is encrypted with Rc4Cipher's shared key over
            // its UTF-8 bytes.
            String text = Rc4Cipher.encryptToBase64(body.toJSONString(), Rc4Cipher.key, "UTF-8");
            // The callback only logs success or failure, with the url.
            HttpRequests.postString().url(url).content(text).build().execute(new TextCallback() {
                @Override
                public void onResponse(String response, int id) {
                    LogUtils.d("reported to " + url);
                }

                @Override
                public void onError(Call call, Response response, Exception e, int id) {
                    LogUtils.w("report to " + url + " failed: " + e);
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The declared encoding exception is logged and the report is dropped.
            LogUtils.exception(e);
        }
    }
}
