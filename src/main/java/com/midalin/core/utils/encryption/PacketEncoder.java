/*
 * Builds an encrypted, encoded request from an XML string. A key is made by KeyUtils.fromString
 * from the XML plus token and kept in the public static sessionKey. A 12-byte little-endian header
 * plus the XML is then AES-encrypted with that key and passed to ByteEncoder.encode. Any failure
 * returns an empty string.
 */
package com.midalin.core.utils.encryption;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 报文的加密方法
 */
public class PacketEncoder {

	public static byte[] sessionKey = null;

	/**
	 * @param xmlStr
	 *            xml 请求
	 * @param token
	 * @param sequence
     * @return
     */
	public static String buildEncryptedPayload(String xmlStr,String token, long sequence) {
		sessionKey = KeyUtils.fromString(xmlStr + token);
		String resultStr = "";
		try {
			byte[] buf = xmlStr.getBytes("UTF-8");
			// The header holds the 8-byte sequence, a 2-byte constant 3 and the 2-byte XML length,
			// so a 100-byte XML makes a 112-byte buffer. The short cast wraps lengths above 32767.
			final ByteBuffer bb = ByteBuffer.allocate(buf.length + 12);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.putLong(sequence);
			bb.putShort((short) 3);
			bb.putShort((short) buf.length);
			bb.put(buf);
			byte[] byteArray = bb.array();
			byte[] encrypted = AesUtils.aesEncrypt(byteArray,sessionKey);
			resultStr = ByteEncoder.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}
}
