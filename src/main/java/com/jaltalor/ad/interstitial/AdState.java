/*
 * Lists the states of an ad unit, from Load through loading and showing to Released.
 */
package com.jaltalor.ad.interstitial;

public enum AdState {
    Load, Loading, OnAdReady, LOAD_FAIL, Showing, SHOW_FAIL, Showed, Hide, Released
}
