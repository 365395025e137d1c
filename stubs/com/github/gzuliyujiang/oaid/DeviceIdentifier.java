// Stand-in for the OAID device identifier helper (the library is not served): random GUID, no vendor OAID.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import java.util.UUID;

public class DeviceIdentifier {
    public static String getGUID(Context context) {
        // Gives a new GUID on every call, whereas the library reuses a stored one.
        return UUID.randomUUID().toString();
    }

    public static String getOAID(Context context) {
        return "";
    }
}
