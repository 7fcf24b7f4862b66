/*
 * Returns the hex MD5 digest of the UTF-8 bytes as 32 lowercase characters.
 */
package com.galtalix.utils.crypto;

import java.security.MessageDigest;

public class MD5 {

	public static String encode(String str) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
			// The mask makes negative bytes positive and %02x pads them, so byte -1 gives ff and
			// byte 10 gives 0a.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
