/*
 * Null-tolerant helpers that copy a string array or join its items with a decoded separator,
 * prefix and suffix.
 */
package com.jaltalor.common;

import com.StringDecoder;

import java.util.Arrays;

public final class StringArrays { public static String[] copy(String[] s) { if (s == null)
      return new String[0];
     // The copy is a new array that shares the same String references.
     return Arrays.copyOf(s, s.length); } public static String join(String[] s) { if (s == null)
      return StringDecoder.decode(new byte[] {}, "");  return StringDecoder.decode(new byte[] {}, "") + String.join(StringDecoder.decode(new byte[] {}, ""), s) + StringDecoder.decode(new byte[] {}, ""); } }
