package com.jaltalor.adconfig;

/**
 * 广告事件监听器
 */
public interface AdListener {

    default void onLoaded(Response2 data) {
    }

    default void onDataUpdated(Response2 data) {
    }

    default void onAdDataUpdated() {
    }

    default void onError(Status errorType, String errorMessage) {
    }
}
