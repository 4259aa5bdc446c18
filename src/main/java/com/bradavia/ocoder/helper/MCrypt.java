/*
 * Turns a hex string into bytes and decrypts them with AES in CBC mode under a fixed key and IV,
 * returning the raw plaintext bytes for the caller to decode.
 */
package com.bradavia.ocoder.helper;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes the test server's encrypted answers: hex text of AES/CBC/PKCS5Padding under this key
 * and IV.
 */
public class MCrypt {
	private static final String KEY = "sp4n1shGr4mm4rK3";
	private static final String IV = "t3stQu3st10nsIV0";

	public byte[] decrypt(String code) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher.doFinal(hexToBytes(code));
	}

	private static byte[] hexToBytes(String hex) {
		// Each two hex digits make one byte, so "0aff" gives {10, -1}; a non-hex pair throws
		// NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
