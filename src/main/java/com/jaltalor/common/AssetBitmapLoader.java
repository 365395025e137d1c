/*
 * Opens an asset at a decoded prefix plus the given path and decodes it into a Bitmap. It logs the
 * size and returns the pixels as packed ARGB ints in row-major order.
 */
package com.jaltalor.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * The stride equals the width, so index y*width+x holds pixel (x,y); a 4x3 image gives 12 ints.
 */
public class AssetBitmapLoader { public static int[] loadPixels(Context context, String path) { AssetManager manager = context.getAssets(); try { InputStream in = manager.open(StringDecoder.decode(new byte[] {}, "") + path); Bitmap img = BitmapFactory.decodeStream(in); int width = img.getWidth(); int height = img.getHeight(); LogUtils.logInfo(StringDecoder.decode(new byte[] {}, "") + width + StringDecoder.decode(new byte[] {}, "") + height); int[] pixels = new int[width * height]; img.getPixels(pixels, 0, width, 0, 0, width, height); in.close(); return pixels; } catch (IOException e) { e.printStackTrace();
      // If opening or reading fails, callers get a one-element array holding 0 rather than null.
      return new int[] { 0 }; }  } }
