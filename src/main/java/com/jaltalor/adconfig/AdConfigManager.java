/*
 * Keeps one manager that starts from the ad configuration bundled in the app's assets, overlays
 * the last remote configuration saved in a local cache, and then keeps both current with remote
 * requests. initAndRequest first makes sure a device ID is stored in preferences, and
 * requestConfig then posts an encrypted JSON body. handleResponse runs on the AdSdkBridge thread:
 * it decrypts the reply, saves it, compares it with the current data and the cached ad list, and
 * notifies listeners. Every failure except code 300 schedules another request, and retryCount
 * decides whether listeners get first-load or update callbacks.
 */
package com.jaltalor.adconfig;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.nethttp.request.client.HttpRequests;
import com.nethttp.request.client.callback.TextCallback;
import com.jaltalor.ad.AdConstants;
import com.jaltalor.common.AppUtils;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.OaidHelper;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.game.App;
import com.jaltalor.core.AdSdkBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 广告配置管理器，单例模式。
 * 负责拉取/缓存/判断远程广告配置列表
 */
public final class AdConfigManager {

    /** 启动预缓存(assets)里的广告配置 */
    private final ConfigHolder assetConfig = loadAssetConfig();

    /** 实际生效的广告配置；会被远程配置/本地缓存覆盖 */
    private IdList adData;

    /** 应用基础信息；也是远程接口地址读取来源 */
    private final AppConfig appInfo;

    /** 上一次从远程配置写入的本地缓存 */
    private ConfigResponse cachedConfig;

    /** 加载重试次数；用于区分首次加载和刷新加载的通知语义 */
    private int retryCount = 0;

    /** 当前已应用的配置 data；用于和远程返回做差异比较 */
    private ConfigResponse currentConfig = new ConfigResponse();

    /** 配置状态通知监听器 */
    private final List<AdListener> listeners;

    /** 标记是否成功获取过配置 */
    private boolean configLoaded = false;

    /**
     * One callback is shared by all requests. Errors go straight to reportError on the thread that
     * raised them, while response bodies are handed to AdSdkBridge.post so parsing and state
     * changes happen there.
     */
    private final TextCallback requestCallback = new TextCallback() {
        @Override
        public void onError(Call call, Response response, Exception e, int id) {
            LogUtils.log(StringDecoder.decode(new byte[]{}, "") + e);
            reportError(Status.REQUEST_FAILED, StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onResponse(String response, int id) {
            AdSdkBridge.post(() -> handleResponse(response));
        }
    };

    /**
     * The order matters here: loadCachedConfig sets cachedConfig, and mergeCachedAdData reads it,
     * so swapping those two calls would silently skip the merge.
     */
    private AdConfigManager() {
        listeners = new LinkedList<>();
        appInfo = assetConfig.appData;
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + appInfo);
        // The asset list is copied so that later merges never change it; applyAdData reuses it as
        // the clean base for rebuilding.
        adData = assetConfig.adData.copy();
        loadCachedConfig();
        mergeCachedAdData();
    }

    /**
     * The instance is created when the holder class first initializes, and that is also when the
     * assets and the cache are read.
     */
    public static AdConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 增加监听器
     */
    public static void addListener(AdListener adListener) {
        // Nothing removes listeners, and the list allows duplicates, so a listener added twice is
        // notified twice.
        getInstance().listeners.add(adListener);
    }

    public static boolean isConfigLoaded() {
        return getInstance().configLoaded;
    }

    // 仅首次请求时通知，CODE_300 状态始终通知
    private void notifyError(Status status, String msg) {
        // requestConfig raises retryCount before sending, so the count is 1 while the first reply
        // is handled. A failure on the third attempt (count 3) therefore reaches listeners only
        // when its status is CODE_300.
        if (retryCount <= 1 || status == Status.CODE_300) {
            for (AdListener listener : listeners) {
                listener.onError(status, msg);
            }
        }
    }

    private void notifyLoaded(ConfigResponse data) {
        // For example, a success on the first attempt fires onLoaded, while a success on a retry
        // (count 2 or more) fires only the update callbacks, and only if something changed.
        if (retryCount <= 1) {
            for (AdListener listener : listeners) {
                listener.onLoaded(data);
            }
        }
    }

    /**
     * 仅在非首次请求（retryCount > 1）时通知 ad 配置已更新。
     */
    private void notifyAdUpdated() {
        if (retryCount > 1) {
            for (AdListener listener : listeners) {
                listener.onAdDataUpdated();
            }
        }
    }

    /**
     * 仅在非首次请求（retryCount > 1）时通知 data 已变化。
     */
    private void notifyDataLoaded(ConfigResponse data) {
        if (retryCount > 1) {
            for (AdListener listener : listeners) {
                listener.onDataUpdated(data);
            }
        }
    }

    private void reportError(Status status, String msg) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + status + StringDecoder.decode(new byte[]{}, "") + msg);
        notifyError(status, msg);
        // CODE_300 is the only status that stops the chain; request failures, parse failures and
        // all other codes lead to scheduleRetry.
        if(status != Status.CODE_300) {
            // 统一在内部重试，调用者只看到“等待通知”语义
            scheduleRetry();
        }
    }

    /**
     * 应用基础信息：当前项目使用的APP信息. <br/>
     * 格式：assets 配置文件里的 appData 节点的内容
     */
    public static AppConfig getAppData() {
        return getInstance().appInfo;
    }

    /**
     * 当前使用的广告配置
     */
    public static IdList getAdData() {
        // applyAdData replaces this object instead of changing it, so a caller holding an older
        // reference keeps the previous list.
        return getInstance().adData;
    }

    public static ConfigResponse getCurrentConfig() {
        return getInstance().currentConfig;
    }

    /**
     * If the cache is empty or fails to parse, cachedConfig stays null and currentConfig stays a
     * freshly constructed ConfigResponse.
     */
    private void loadCachedConfig() {
        String text = AppUtils.readCache();
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + text);
        if (!TextUtils.isEmpty(text)) {
            ConfigResponse config = AppUtils.fromJson(text, ConfigResponse.class);
            if (config != null) {
                cachedConfig = config;
                currentConfig = config.copy();
            }
        }
    }

    private void mergeCachedAdData() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + cachedConfig);
        if (cachedConfig != null) {
            adData.merge(cachedConfig.adData);
        }
    }

    /**
     * Each successful reply overwrites the cache used on the next launch. The cachedConfig field
     * is not updated here, so applyAdData keeps comparing against the cache loaded at startup.
     */
    private void saveConfig(ConfigResponse config) {
        AppUtils.writeCache(JSONObject.toJSONString(config));
    }

    /**
     * 比较远程 data 和当前数据，有变化就回调并替换。
     */
    private void updateCurrentConfig(ConfigResponse remote) {
        // Only the data section is compared. Listeners are notified before currentConfig is
        // replaced, so getCurrentConfig still returns the old value during their callback.
        if (!remote.isDataEqual(currentConfig.data)) {
            notifyDataLoaded(remote);
            currentConfig = remote.copy();
        }
    }

    /**
     * 仅当远程 ad 配置相对本地缓存的 ad 配置有变化时，才在内置配置基础上合并并回调。
     */
    private void applyAdData(IdList remoteOrCached) {
        boolean same;
        if (cachedConfig != null) {
            // 比较远程 ad 配置和本地缓存中的 ad 配置
            same = remoteOrCached.isEqual(cachedConfig.adData);
        } else {
            // 没有缓存时，远程 ad 配置为空则视为无变化
            same = remoteOrCached.isEmpty();
        }
        // Example: with no cache, an empty remote list counts as no change and returns here, while
        // a non-empty one rebuilds adData. With a cache, any difference from the cached ad list
        // rebuilds it.
        if (same) {
            return;
        }
        // The list is rebuilt from the asset copy instead of merging into the current adData, so
        // entries that came only from the cache are dropped.
        adData = assetConfig.adData.copy();
        adData.merge(remoteOrCached);
        notifyAdUpdated();
    }

    /**
     * This is static because it runs as a field initializer, before the constructor that reads its
     * result.
     */
    private static ConfigHolder loadAssetConfig() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        AssetManager assets = App.getContext().getAssets();
        StringBuilder buf = new StringBuilder();
        try {
            InputStream is = assets.open(StringDecoder.decode(new byte[]{}, ""));
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line = null;
            // readLine drops line breaks, so the lines are joined with no separator between them.
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            // On a read failure, a default-constructed holder is returned instead of the parsed
            // file.
            return new ConfigHolder();
        }

        return AppUtils.fromJson(buf.toString(), ConfigHolder.class);
    }

    private void handleResponse(String response) {
        try {
            // A null parse result throws at config.code, and that is caught below as PARSE_FAILED,
            // which also schedules a retry.
            String responseData = Rc4Cipher.decryptFromBase64(response, Rc4Cipher.key, StringDecoder.decode(new byte[]{}, ""));
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + responseData);
            ConfigResponse config = AppUtils.fromJson(responseData, ConfigResponse.class);
            if (config.code == 200) {
                LogUtils.d(StringDecoder.decode(new byte[]{}, "") + config.adData);
                // The reply is saved before the comparisons, so the cache holds it even if a
                // listener callback throws later.
                configLoaded = true;
                saveConfig(config);
                updateCurrentConfig(config);
                applyAdData(config.adData);
                if(!TextUtils.isEmpty(config.ufrom)) {
                    AppUtils.setStringPref(AdConstants.KEY_UFROM, config.ufrom);
                }
                if(!TextUtils.isEmpty(config.data.ds)) {
                    // This changes the appInfo object that getAppData hands to callers, so they
                    // see the new adSourceId.
                    appInfo.adSourceId = config.data.ds;
                }
                notifyLoaded(config);
            } else if (config.code == 102) {
                reportError(Status.CODE_102, StringDecoder.decode(new byte[]{}, ""));
            } else if (config.code == 103) {
                reportError(Status.CODE_103, StringDecoder.decode(new byte[]{}, ""));
            } else if (config.code == 300) {
                reportError(Status.CODE_300, StringDecoder.decode(new byte[]{}, ""));
            } else {
                reportError(Status.OTHER_CODE, StringDecoder.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            LogUtils.exception(e);
            reportError(Status.PARSE_FAILED, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private void requestConfig() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, "") + retryCount);
        // The count goes up before the request is sent, so the reply handler and scheduleRetry
        // both see the number of this attempt.
        retryCount++;
        JSONObject requestData = new JSONObject();
        requestData.put(StringDecoder.decode(new byte[]{}, ""), getStoredGuid());
        requestData.put(StringDecoder.decode(new byte[]{}, ""), AppUtils.getPackageName());
        requestData.put(StringDecoder.decode(new byte[]{}, ""), AppUtils.getVersionName());
        LogUtils.log(StringDecoder.decode(new byte[]{}, "") + requestData.toJSONString());
        try {
            String requestText = Rc4Cipher.encryptToBase64(requestData.toJSONString(), Rc4Cipher.key, StringDecoder.decode(new byte[]{}, ""));
            // The connect, read and write timeouts are each 2000 ms. If an
            // UnsupportedEncodingException is caught, it is only logged and no retry is scheduled,
            // so the chain ends there.
            HttpRequests.postString().url(appInfo.configUrl).content(requestText).mediaType(MediaType.parse(StringDecoder.decode(new byte[]{}, ""))).build().connTimeout(2000L).readTimeout(2000L).writeTimeout(2000L).execute(requestCallback);
        } catch (UnsupportedEncodingException e) {
            LogUtils.exception(e);
        }
    }

    public static String getStoredGuid() {
        return AppUtils.getStringPref(AdConstants.KEY_DEVICE_ID);
    }

    public static String getStoredOaid() {
        return AppUtils.getStringPref(AdConstants.KEY_ID_SOURCE);
    }

    public static void initAndRequest() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        // The request is built only after ensureDeviceId has stored an ID, because the body
        // includes getStoredGuid.
        ensureDeviceId(getInstance()::requestConfig);
    }

    private void scheduleRetry() {
        // Trace: attempts 1 through 5 each reschedule after a failure; attempt 6 fails with a
        // count of 6 and stops, so one chain sends at most six requests.
        if(retryCount <= 5) {
            AdSdkBridge.schedule(this::requestConfig, 5);
        }
    }

    //确保 deviceId 就绪后再请求广告配置
    private static void ensureDeviceId(Runnable onReady) {
        String existingGuid = AppUtils.getStringPref(AdConstants.KEY_DEVICE_ID);
        LogUtils.i( StringDecoder.decode(new byte[]{}, "") + existingGuid);
        // When an ID is already stored, the request starts at once. Otherwise both callbacks store
        // an ID and a source marker before running onReady, so later calls skip the fetch.
        if (TextUtils.isEmpty(existingGuid)) {
            new OaidHelper().fetch(App.getContext(), new OaidHelper.Callback() {
                @Override
                public void onSuccess(String oaid) {
                    LogUtils.d( StringDecoder.decode(new byte[]{}, "") + oaid);
                    AppUtils.setStringPref(AdConstants.KEY_DEVICE_ID, oaid);
                    AppUtils.setStringPref(AdConstants.KEY_ID_SOURCE, StringDecoder.decode(new byte[]{}, ""));
                    onReady.run();
                }

                @Override
                public void onFailure(String fallback) {
                    LogUtils.w( StringDecoder.decode(new byte[]{}, "") + fallback);
                    String guid = DeviceIdentifier.getGUID(App.getContext());
                    // Every occurrence of the decoded substring is removed from the GUID before it
                    // is stored.
                    String deviceId = guid.replace(StringDecoder.decode(new byte[]{}, ""), "");
                    AppUtils.setStringPref(AdConstants.KEY_DEVICE_ID, deviceId);
                    AppUtils.setStringPref(AdConstants.KEY_ID_SOURCE, StringDecoder.decode(new byte[]{}, ""));
                    onReady.run();
                }
            });
        } else {
            onReady.run();
        }
    }

    private static class InstanceHolder {
        /**
         * Holder-class initialization creates the instance once, on first use, without explicit
         * locking.
         */
        private static final AdConfigManager INSTANCE = new AdConfigManager();
    }
}
