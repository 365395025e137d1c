/*
 * Sends ad events to an Aliyun SLS logstore using temporary credentials fetched from a configured
 * server. onConfig must run first: it sets the enabled flag, restores a cached token, builds the
 * producer client and checks expiry. Each putLog then refreshes or applies the token through
 * AdSdkBridge.execute and adds a log with identifiers, event names and a server-corrected time. A
 * token request posts an RC4-encrypted, Base64-encoded body. The reply is decrypted, cached,
 * applied to the producer config and used to derive the clock offset. Static volatile flags
 * coordinate these steps across threads.
 */
package com.jaltalor.analysis;

import android.text.TextUtils;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigResponse;
import com.jaltalor.core.AdSdkBridge;
import com.jaltalor.common.AppUtils;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.game.App;
import com.nethttp.request.client.HttpRequests;
import com.nethttp.request.client.callback.TextCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 阿里云 S.L.S. 的集成
 */
public final class SlsAnalytics {
    private static final String PROJECT = StringDecoder.decode(new byte[]{}, "");
    private static final String LOGSTORE = StringDecoder.decode(new byte[]{}, "");
    private static final String ENDPOINT = StringDecoder.decode(new byte[]{}, "");

    /**
     * Rebuilt by ensureClient whenever it is null or the weakly held config has been collected.
     */
    private static LogProducerClient client;
    /**
     * Held weakly, so if the config is garbage collected, ensureClient rebuilds both the config
     * and the client.
     */
    private static WeakReference<LogProducerConfig> configRef = new WeakReference<>(null);

    /**
     * Set while a token request is in flight so fetchToken skips duplicates. It is cleared on
     * error and on success, and parseToken's finally clears it in every case.
     */
    private static volatile boolean requesting = false;
    /**
     * Records whether the current token has been pushed into the live config. It is cleared
     * whenever a new config or token appears, so applyToken pushes the credentials again.
     */
    private static volatile boolean tokenSet = false;
    /**
     * Set only by onConfig; while it is false, putLog drops every event.
     */
    private static volatile boolean enabled = false;
    /**
     * Holds an empty TokenResponse until a cached or fetched reply replaces it.
     */
    private static volatile TokenResponse tokenResponse = new TokenResponse();
    /**
     * Seconds by which local time runs ahead of the server: local seconds minus serverTime from
     * the last accepted token reply.
     */
    private static volatile long serverTimeOffset = 0;

    /**
     * Logging is on only when config flag c02 equals 1. The cached token is loaded before
     * ensureClient so that createConfig starts with the saved credentials instead of the empty
     * default.
     */
    public static void onConfig(ConfigResponse config) {
        enabled = config.data.c02 == 1;
        if (!enabled) return;
        loadCachedToken();
        ensureClient();

        refreshTokenIfNeeded();
    }

    public static void putLog(AdEvent adEvent, AnalysisEvent analysisEvent) {
        if (!enabled) return;

        // The work goes through AdSdkBridge.execute, so the caller does not wait on token checks
        // or client setup.
        AdSdkBridge.execute(() -> postEvent(adEvent, analysisEvent));
    }

    private static void postEvent(AdEvent adEvent, AnalysisEvent analysisEvent) {
        sendEvent(adEvent, analysisEvent);
    }

    private static void sendEvent(AdEvent adEvent, AnalysisEvent analysisEvent) {
        refreshTokenIfNeeded();
        logEvent(adEvent, analysisEvent);
    }

    private static boolean isTokenExpired() {
        // Expiration is in seconds and is scaled to milliseconds to compare with the corrected
        // clock. For example, an expiration of 500 counts as expired once the corrected time
        // passes 500000 ms.
        return serverTimeMillis() > tokenResponse.token.expiration * 1000L;
    }

    private static void refreshTokenIfNeeded() {
        // An expired token starts an asynchronous fetch, and sendEvent queues the event right away
        // without waiting for the new token. A valid token is pushed into the config if it has not
        // been pushed yet.
        if (isTokenExpired()) {
            requesting = false;
            fetchTokenAsync();
        } else {
            applyToken();
        }
    }

    private static void applyToken() {
        ensureClient();

        // tokenSet keeps resetSecurityToken from running on every event. It is set only once a
        // config is actually present to receive the credentials.
        if (!tokenSet) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));

            LogProducerConfig config = configRef.get();
            if (config != null) {
                SlsToken token = tokenResponse.token;
                config.resetSecurityToken(token.accessKeyId, token.accessKeySecret, token.securityToken);
                tokenSet = true;
            }
        }
    }

    private static void ensureClient() {
        if (client == null || configRef.get() == null) {
            try {
                // Cleared so the next applyToken pushes credentials into the new config again,
                // even though createConfig already sets them.
                tokenSet = false;
                LogProducerConfig config = createConfig();

                LogProducerCallback callback = (resultCode, reqId, errorMessage, logBytes, compressedBytes)
                        -> onSendResult(resultCode, reqId, errorMessage, logBytes, compressedBytes);
                client = new LogProducerClient(config, callback);

                configRef.clear();
                configRef = new WeakReference<>(config);
            } catch (Exception ex) {
                // A failure here is only logged. client and configRef keep their earlier values,
                // so a null client or collected config makes the next call try again.
                LogUtils.error(StringDecoder.decode(new byte[]{}, "") + ex);
            }
        }
    }

    /**
     * Receives the result of each send attempt and only logs the outcome.
     */
    private static void onSendResult(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + resultCode + StringDecoder.decode(new byte[]{}, "") + reqId + StringDecoder.decode(new byte[]{}, "") + errorMessage);
    }

    private static LogProducerConfig createConfig() throws LogProducerException {
        LogProducerConfig config = new LogProducerConfig(App.getContext(), PROJECT, LOGSTORE, ENDPOINT);
        config.setDropDelayLog(1);
        config.setDropUnauthorizedLog(0);

        SlsToken token = tokenResponse.token;
        // Credentials come from whatever tokenResponse holds at this moment: a cached reply, a
        // fetched reply, or the empty default.
        config.resetSecurityToken(token.accessKeyId, token.accessKeySecret, token.securityToken);

        return config;
    }

    private static void logEvent(AdEvent adEvent, AnalysisEvent analysisEvent) {
        Log log = new Log();

        // Each log carries the stored GUID, package name, ad name, event name and server-corrected
        // time. The log is discarded if no client could be built.
        log.putContent(StringDecoder.decode(new byte[]{}, ""), AdConfigManager.getStoredGuid());
        log.putContent(StringDecoder.decode(new byte[]{}, ""), AppUtils.getPackageName());

        log.putContent(StringDecoder.decode(new byte[]{}, ""), adEvent.adName);
        log.putContent(StringDecoder.decode(new byte[]{}, ""), analysisEvent.eventName);
        log.putContent(StringDecoder.decode(new byte[]{}, ""), SlsAnalytics.serverTimeMillis());

        if (client != null) {
            client.addLog(log);
        }
    }

    /**
     * Whole seconds, matching the serverTime field of the token reply used in the offset.
     */
    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    // Local time corrected by the offset to the server clock
    private static long serverTimeMillis() {
        // Example: with an offset of 5 and a local time of 100000 ms, this returns 95000 ms.
        return System.currentTimeMillis() - serverTimeOffset * 1000L;
    }

    private static void fetchTokenAsync()
    {
        AdSdkBridge.execute(() -> fetchToken());
    }

    private static void fetchToken() {
        // Returns at once while an earlier request is still pending.
        if (requesting)
            return;

        requesting = true;

        // The request body is a JSON object holding only the package name. It is RC4-encrypted and
        // Base64-encoded with the shared key before posting.
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(new byte[]{}, ""), AppUtils.getPackageName());
        LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + json.toJSONString());

        try {
            String encrypted = Rc4Cipher.encryptToBase64(json.toJSONString(),
                    Rc4Cipher.key,
                    StringDecoder.decode(new byte[]{}, ""));

            // Posts to slsTokenUrl from the app config. The reply is handed to parseToken through
            // AdSdkBridge.execute instead of being handled on the callback thread.
            HttpRequests
                    .postString()
                    .url(AdConfigManager.getAppData().slsTokenUrl)
                    .content(encrypted)
                    .mediaType(MediaType.parse(StringDecoder.decode(new byte[]{}, "")))
                    .build()
                    .execute(new TextCallback()
                    {
                        @Override
                        public void onResponse(String response, int id) {
                            AdSdkBridge.execute(() -> parseToken(response));

                        }

                        @Override
                        public void onError(Call call, Response response, Exception error, int id) {
                            // Clearing the flag lets a later expiry check start a new request.
                            requesting = false;
                            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + error);
                        }
                    });
        } catch (Exception e) {
            // Errors while encrypting or building the request are logged.
            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + e);
        }
    }

    private static void parseToken(String response) {
        try {
            String data = Rc4Cipher.decryptFromBase64(response,
                    Rc4Cipher.key,
                    StringDecoder.decode(new byte[]{}, ""));

            LogUtils.verbose(StringDecoder.decode(new byte[]{}, ""));
            TokenResponse json = AppUtils.fromJson(data, TokenResponse.class);

            // Only code 200 is accepted. The reply is saved first so a later onConfig can restore
            // it, then it becomes the live token. The offset is local seconds minus server
            // seconds: for example, 1005 minus 1000 gives 5.
            if (json.code == 200) {
                saveToken(json);
                tokenResponse = json;
                serverTimeOffset = nowSeconds() - json.serverTime;
                LogUtils.error(StringDecoder.decode(new byte[]{9, 86, 88, 5, 92, 85, 51, 82, 69, 17, 95, 94, 18, 82, 26, 65, 67, 99, 4, 69, 64, 4, 66, 100, 8, 90, 83, 38, 81, 64, 65, 10, 22}, "") + SlsAnalytics.serverTimeOffset);
                // Cleared so applyToken pushes the new credentials into the existing config.
                tokenSet = false;
                applyToken();
                requesting = false;
                return;
            }
        }
        catch (Exception e) {
            // Decryption and parse errors are logged, and the previous token stays in use. The
            // finally block clears requesting in every case so a later expiry can trigger a new
            // fetch.
            LogUtils.warn(StringDecoder.decode(new byte[]{}, ""), e);
        }
        finally {
            requesting = false;
        }
    }

    /**
     * Restores the last saved token reply from AppUtils backup storage. An empty backup or a null
     * parse result leaves the current tokenResponse unchanged.
     */
    private static void loadCachedToken() {
        tokenSet = false;
        String backup = AppUtils.readBackup();
        LogUtils.warn(StringDecoder.decode(new byte[]{}, ""));
        if (!TextUtils.isEmpty(backup)) {
            TokenResponse response = AppUtils.fromJson(backup, TokenResponse.class);
            if (response != null) {
                tokenResponse = response;
            }
        }
    }

    private static void saveToken(TokenResponse response) {
        // Saves the whole reply as JSON, which loadCachedToken reads back on the next onConfig.
        AppUtils.writeBackup(JSONObject.toJSONString(response));
    }
}
