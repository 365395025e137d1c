/*
 * Holds global switches as mutable static flags that other code reads and changes directly;
 * showExitOnBack, floatingEnabled and adsEnabled start on, the other three off.
 */
package com.jaltalor.core;

/** The app's switches */
public final class AppConfig {
    public static boolean showExitOnBack = true;
    public static boolean forceExitOnBack = false;
    public static boolean skipPrivacyAgreement = false;
    public static boolean floatingEnabled = true;
    public static boolean adsEnabled = true;
    public static boolean loginDisabled = false;
}
