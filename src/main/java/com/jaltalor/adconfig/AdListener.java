package com.jaltalor.adconfig;

/**
 * 广告事件监听器
 */
public interface AdListener {

    default void onAdLoaded(Response2 data) {
    }

    default void onDataLoaded(Response2 data) {
    }

    default void onAdClosed() {
    }

    default void onAdError(Status errorType, String errorMessage) {
    }
}
