/*
 * Holds one key name, used for a stored launch counter.
 */
package com.jaltalor.ad;

public final class AdPrefs {
    /** How many times the app has been started */
    public static final String COUNTER_KEY = "launch_count";
}
