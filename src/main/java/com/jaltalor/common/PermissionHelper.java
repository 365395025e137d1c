package com.jaltalor.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import com.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper { static final String lastRequestTimeKey = StringDecoder.decode(new byte[] {}, ""); static List<String> pendingPermissions = new ArrayList<>(); public static boolean requestPermissions(Activity activity, int requestCode) { SharedPreferences pref = AppUtils.getApplication().getSharedPreferences(AppUtils.getApplication().getPackageName(), 0); long lastTime = pref.getLong(lastRequestTimeKey, 0L); if (Build.VERSION.SDK_INT < 23) return false;  pendingPermissions.clear(); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); if (Build.VERSION.SDK_INT < 29) addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, ""));  addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); addIfNotGranted(activity, StringDecoder.decode(new byte[] {}, "")); if (!pendingPermissions.isEmpty()) { if (System.currentTimeMillis() - lastTime < 3600000L) return false;  pref.edit().putLong(lastRequestTimeKey, System.currentTimeMillis()).apply(); String[] permissions = new String[pendingPermissions.size()]; pendingPermissions.toArray(permissions); activity.requestPermissions(permissions, requestCode); return false; }  return true; } public static boolean addIfNotGranted(Activity activity, String permission) { if (Build.VERSION.SDK_INT < 23) return true;  if (activity.checkSelfPermission(permission) == 0) { return true; } pendingPermissions.add(permission); return false; }
}
