/*
 * Keeps one shared round-robin pool of primary URLs and wraps its next entry in a SplashAd, so
 * repeated calls cycle through every configured URL.
 */
package com.jaltalor.ad.pool;

import android.text.TextUtils;

import com.StringDecoder;
import com.jaltalor.ad.interstitial.SplashAd;

public class PrimaryUrlPool extends RoundRobinList {
    private static final String DEFAULT_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final PrimaryUrlPool INSTANCE = new PrimaryUrlPool();

    private PrimaryUrlPool() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setUrls(String[] urls) {
        super.setUrls(urls);
    }

    public static PrimaryUrlPool getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the pool is empty, because next then yields null and TextUtils.isEmpty
     * treats null as empty.
     */
    public SplashAd getAdHost() {
        String url = next();
        return TextUtils.isEmpty(url) ? null : new SplashAd(url);
    }
}
