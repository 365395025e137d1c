/*
 * Lists the ad events AdBase reports to the server by name.
 */
package com.jaltalor.analysis;

public enum AdEvent {
    READY, SHOW, CLICK, CLOSE, FAILURE
}
