/*
 * Implements RC4 over strings. Text becomes bytes in the named charset, or the platform default
 * when none is given, and is XORed with a keystream. The Base64 methods wrap that for text
 * transport. RC4 is symmetric, so decryption Base64-decodes and runs the same crypt. A null text
 * or key yields null.
 */
package com.jaltalor.common;

import android.util.Base64;

import com.StringDecoder;

import java.io.UnsupportedEncodingException;

public class Rc4Cipher { public static String key = StringDecoder.decode(new byte[] {}, ""); public static String encryptToBase64(String text, String keyStr, String charsetName) throws UnsupportedEncodingException { if (text == null || keyStr == null) { return null;  }
    return Base64.encodeToString(encrypt(text, keyStr, charsetName), Base64.DEFAULT); }
  public static byte[] encrypt(String text, String keyStr, String charsetName) throws UnsupportedEncodingException { if (text == null || keyStr == null) { return null;  }
    if (charsetName != null && !charsetName.isEmpty()) return crypt(text.getBytes(charsetName), keyStr);
    return crypt(text.getBytes(), keyStr); }
  public static String decryptFromBase64(String text, String keyStr, String charsetName) throws UnsupportedEncodingException { if (text == null || keyStr == null) { return null;  }
    byte[] result = Base64.decode(text, Base64.DEFAULT);
    if (charsetName != null && !charsetName.isEmpty()) return new String(crypt(result, keyStr), charsetName);
    return new String(crypt(result, keyStr)); }
  // RC4 key scheduling; an empty key leaves the state unmixed
  private static byte[] initState(String keyStr) { byte[] pBin = keyStr.getBytes();
    byte[] sbox = new byte[256]; byte t; int i;
    for (i = 0; i < 256; i++) sbox[i] = (byte) i;  int j = 0; int index = 0;
    if (pBin.length == 0)
      return sbox;  for (i = 0; i < 256; i++) { j = j + (pBin[index] & 0xFF) + (sbox[i] & 0xFF) & 0xFF;
      t = sbox[i]; sbox[i] = sbox[j]; sbox[j] = t;
      // Key bytes come from the platform default charset, whatever charsetName says. They are
      // cycled: a 3-byte key feeds bytes 0,1,2,0,1,2,... into the 256 swaps.
      index = (index + 1) % pBin.length;  }
     return sbox; }
  // RC4 keystream XOR into a new array
  private static byte[] crypt(byte[] binText, String keyStr) { int x, j, i; byte t; byte[] sbox = initState(keyStr); byte[] result = new byte[binText.length]; int plen = binText.length;
    j = i = 0;
    for (x = 0; x < plen; x++) { i = i + 1 & 0xFF;
      // Since + binds tighter than &, each "& 0xFF" reduces the whole sum mod 256, keeping i and j
      // within 0..255.
      j = (sbox[i] & 0xFF) + j & 0xFF;
      t = sbox[i]; sbox[i] = sbox[j]; sbox[j] = t;
      // For example, S[i]=200 and S[j]=100 give 300 & 0xFF = 44.
      int index = (sbox[i] & 0xFF) + (sbox[j] & 0xFF) & 0xFF;
      result[x] = (byte)(sbox[index] ^ binText[x]); }
    return result; } }
