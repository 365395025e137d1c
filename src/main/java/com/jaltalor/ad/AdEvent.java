/*
 * Names the four ad kinds a flow step is built for, each with a fixed name.
 */
package com.jaltalor.ad;

public enum AdEvent {
    PRIMARY("float_icon"), INTERSTITIAL("interstitial"), REWARD("reward_video"), ANALYTICS("native");

    public final String adName;

    AdEvent(String adName) {
        this.adName = adName;
    }
}
