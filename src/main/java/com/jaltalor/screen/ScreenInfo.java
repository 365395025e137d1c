/*
 * Screen size in pixels, read once from the system display metrics when the class loads.
 */
package com.jaltalor.screen;

import android.content.res.Resources;

public final class ScreenInfo {
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
}
