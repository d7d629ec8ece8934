/*
 * Hashes a string with MD5 and spells the 16-byte digest as 32 hex characters.
 */
package com.seltevan.hcb.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** The MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
	public static String encode(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The mask drops the sign bits that >> copies from a negative byte: for 0xA3 the
				// high digit is HEX[0xA] = 'a' and the low one is HEX[3] = '3'.
				out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
				out[2 * i + 1] = HEX[digest[i] & 0xf];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
