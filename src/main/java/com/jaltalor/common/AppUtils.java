package com.jaltalor.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.StringDecoder;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class AppUtils { private static Application app; public static void setApplication(Application application) { if (application == null) { Log.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "")); } else { app = application; }  } public static Application getApplication() { return app; } public static <T> T fromJson(String json, Class<T> cls) { return fromJson(json, cls, false); } public static <T> T fromJson(String json, Class<T> cls, boolean isAutoTransform) { if (json == null || json.isEmpty()) return null;  GsonBuilder gb = new GsonBuilder(); if (isAutoTransform) gb.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);  return gb.create().fromJson(json, cls); } public static int dpToPx(Context context, float dp) { float density = context.getResources().getDisplayMetrics().density; return (int)(dp * density + 0.5F); } public static String getVersionName() { PackageManager manager = app.getPackageManager(); String name = ""; try { PackageInfo info = manager.getPackageInfo(app.getPackageName(), 0); name = info.versionName; } catch (android.content.pm.PackageManager.NameNotFoundException e) { LogUtils.logException(e); }  return name; } public static String getPackageName() { return app.getPackageName(); } public static void writeFile(String data, String fileName) { if (TextUtils.isEmpty(data)) return;  try { File file = new File(app.getFilesDir(), fileName); try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) { writer.write(data); writer.flush(); } } catch (IOException e) { LogUtils.logException(e); }  } public static String readFile(String fileName) { try { File file = new File(app.getFilesDir(), fileName); if (!file.exists()) return null;  try (BufferedReader reader = new BufferedReader(new FileReader(file))) { StringBuilder sb = new StringBuilder(); String line; while ((line = reader.readLine()) != null) sb.append(line).append("\n");  return sb.toString(); } } catch (IOException e) { LogUtils.logException(e); return null; }  } public static void writeCache(String data) { writeFile(data, StringDecoder.decode(new byte[] {}, "")); } public static String readCache() { return readFile(StringDecoder.decode(new byte[] {}, "")); } public static void writeBackup(String data) { writeFile(data, StringDecoder.decode(new byte[] {}, "")); } public static String readBackup() { return readFile(StringDecoder.decode(new byte[] {}, "")); } public static void incrementCount(String key) { if (app != null) { SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), 0); int count = pref.getInt(key, 0); count++; LogUtils.log(StringDecoder.decode(new byte[] {}, "") + key + StringDecoder.decode(new byte[] {}, "") + count); pref.edit().putInt(key, count).apply(); }  } public static int getIntPref(String key) { if (app != null) { SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), 0); return pref.getInt(key, 0); }  return 0; } public static String getStringPref(String key) { if (app != null) { SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), 0); return pref.getString(key, ""); }  return ""; } public static void setStringPref(String key, String value) { if (app != null) { SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), 0); pref.edit().putString(key, value).apply(); }  } public static boolean getBoolPref(String key) { if (app != null) { SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), 0); return pref.getBoolean(key, false); }  return false; } public static void setBoolPref(String key, boolean value) { if (app != null) { SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), 0); pref.edit().putBoolean(key, value).apply(); }  } }
