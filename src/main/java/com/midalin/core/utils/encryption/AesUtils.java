/*
 * Provides AES encryption and decryption in ECB mode with PKCS5 padding via javax.crypto,
 * lowercase hex encoding of bytes, and a time-based token. encryptToHex chains UTF-8 encoding,
 * aesEncrypt with the key string written in the method, and bytesToHex. The packet and request
 * code call aesEncrypt and aesDecrypt directly with their own keys.
 */
package com.midalin.core.utils.encryption;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类.
 */
public class AesUtils {

	/**
	 * 以当前时间毫秒数的36进制字符串作为token
	 * @return String
	 */
	public static String generateTimeToken() {
		final long s = System.currentTimeMillis();
		// Radix 36 uses digits and lowercase letters, giving a short token that changes every
		// millisecond. Two calls within the same millisecond return the same value.
		return Long.toString(s, 36);
	}

	public static String encryptToHex(String str) {
		// Any failure, including a key of the wrong length, is swallowed and yields an empty
		// string.
		String resultStr = "";
		try {
			resultStr = bytesToHex(aesEncrypt(str.getBytes("UTF-8"),
					"AES_KEY_16_BYTES".getBytes("UTF-8")));
		} catch (Exception e) {
		}
		return resultStr;
	}

	public static String bytesToHex(byte[] bytes) {
		// Null or empty input returns null rather than an empty string.
		String result = null;
		StringBuilder resultTmp = new StringBuilder("");
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns negative bytes into 0 to 255, and single-digit results
				// get a leading zero. Byte -1 gives "ff" and byte 10 gives "0a".
				String temp = Integer.toHexString(bytes[i] & 0xFF);
				if (temp.length() < 2) {
					resultTmp.append(0);
				}
				resultTmp.append(temp);
			}
			result = resultTmp.toString();
		}
		return result;
	}

	public static byte[] aesEncrypt(byte[] text, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The key must be 16, 24 or 32 bytes, or cipher.init throws InvalidKeyException. PKCS5
		// padding always adds bytes, so the output is the next multiple of 16 above the input
		// length: 20 bytes give 32, and 16 bytes give 32.
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(text);
	}

	public static byte[] aesDecrypt(byte[] encryptedData, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Input whose length is not a multiple of 16 throws IllegalBlockSizeException. Padding
		// that does not check out after decryption throws BadPaddingException.
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encryptedData);
	}
}
