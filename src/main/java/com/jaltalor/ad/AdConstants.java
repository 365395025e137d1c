/*
 * Holds shared key names for the ufrom value, the device id, the id's source and the
 * privacy-agreed flag.
 */
package com.jaltalor.ad;

public final class AdConstants {
    public static final String KEY_UFROM = "ufrom";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_ID_SOURCE = "id_source";
    public static final String PRIVACY_AGREED_KEY = "privacy_agreed";
}
