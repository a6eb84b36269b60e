/*
 * Computes MD5 digests as lowercase hex: md5Hex hashes through digest, which takes a new
 * MessageDigest from getDigest on each call, then toHexString writes two characters per byte.
 */
package com.lormevio.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5
{
	static MessageDigest getDigest()
  {
    try
    {
      return MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }

  public static byte[] digest(byte[] data) {
    return getDigest().digest(data);
  }

  public static String md5Hex(byte[] data) {
    return toHexString(digest(data));
  }

  public static String toHexString(byte[] bytes) {
	  String arr = "0123456789abcdef";

	  StringBuffer buf = new StringBuffer();
	  for (int i = 0; i < bytes.length; i++) {
		  int k = bytes[i];
		  // Masking after the unsigned shift drops the sign bits, so byte -1 gives 15 here and
		  // "ff" in all.
		  int m  = k >>> 4 & 0xF;
		  buf.append(arr.charAt(m));
		  buf.append(arr.charAt(k & 0xF));
	  }
	  return buf.toString();
  }
}
