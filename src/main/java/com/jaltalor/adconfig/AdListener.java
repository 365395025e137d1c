/*
 * Ad event callbacks; each defaults to doing nothing, so implementers override only the events
 * they need.
 */
package com.jaltalor.adconfig;

/**
 * 广告事件监听器
 */
public interface AdListener {

    default void onLoaded(ConfigResponse data) {
    }

    default void onDataUpdated(ConfigResponse data) {
    }

    default void onAdDataUpdated() {
    }

    default void onError(Status errorType, String errorMessage) {
    }
}
