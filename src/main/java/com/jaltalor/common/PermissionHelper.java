/*
 * Asks the user for any missing permissions from a fixed set of decoded names, at most once per
 * hour. requestPermissions clears the static pendingPermissions list, and addIfNotGranted appends
 * each ungranted permission to it. Before asking, requestPermissions stores the current time in
 * the app's package-named SharedPreferences. It returns true only when nothing is pending.
 */
package com.jaltalor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

import com.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Below API 23 this returns false without any check, and one permission is checked only below API
 * 29. A stored time under an hour old returns false without asking. Asking also returns false,
 * because the answer arrives later in the activity's callback for requestCode. A missing stored
 * time reads as 0, so the first request is never throttled.
 */
public class PermissionHelper { static final String lastRequestTimeKey = StringDecoder.decode(new byte[] {}, ""); static List<String> pendingPermissions = new ArrayList<>(); public static boolean requestPermissions(Activity activity, int requestCode) { SharedPreferences pref = AppUtils.getApplication().getSharedPreferences(AppUtils.getApplication().getPackageName(), Context.MODE_PRIVATE); long lastTime = pref.getLong(lastRequestTimeKey, 0L); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;  pendingPermissions.clear(); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, ""));  addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); if (!pendingPermissions.isEmpty()) { if (System.currentTimeMillis() - lastTime < DateUtils.HOUR_IN_MILLIS) return false;  pref.edit().putLong(lastRequestTimeKey, System.currentTimeMillis()).apply(); String[] permissions = new String[pendingPermissions.size()]; pendingPermissions.toArray(permissions); activity.requestPermissions(permissions, requestCode); return false; }  return true; } public static boolean addIfNotGranted(Activity activity, String permission) { if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;  if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) { return true; } pendingPermissions.add(permission); return false; }
}
