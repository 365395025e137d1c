/*
 * Groups the two interfaces an ad unit reports through: AdListener for how loading ends, and
 * AdCallback for events of a shown ad.
 */
package com.jaltalor.ad.unit;

public final class AdCallbacks {

    /** What happens to a shown ad; each step overrides what it needs */
    public interface AdCallback {
        /**
         * Every method has an empty default, so an implementer that overrides nothing ignores all
         * events.
         */
        default void onSuccess(String message) {
        }

        default void onFailure(String message) {
        }

        default void onDismiss(String message) {
        }

        default void onComplete(String message) {
        }

        default void onError(String message) {
        }

        default void onClose(String message) {
        }

        default void onAutoShow(String message) {
        }
    }

    /** How loading an ad ends */
    public interface AdListener {
        /**
         * AdBase calls onReady after the ad becomes ready and onCancelled when loading fails; in
         * both calls the message is the ad id.
         */
        void onReady(String message);

        void onCancelled(String message);
    }
}
