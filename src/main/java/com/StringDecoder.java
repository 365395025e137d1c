/*
 * decode ignores both arguments and always returns an empty string.
 */
package com;

/**
 * The app's hidden strings. They stay hidden: every one reads as an empty string.
 */
public final class StringDecoder {
    public static String decode(byte[] data, String key) {
        return "";
    }
}
