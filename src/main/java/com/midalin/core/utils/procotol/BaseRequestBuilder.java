/*
 * Provides shared pieces for the request builders. A subclass concatenates one of the header
 * variants, the buildUserSession fragment, its own fields and buildClosingTags, then passes the
 * UTF-8 bytes through encryptRequest. The session values, the encryption switch and the key all
 * come from the quote ResponseData in the AppCache singleton, so that cache must be filled before
 * any request is built.
 */
package com.midalin.core.utils.procotol;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.encryption.AesUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * 报文生成类的父类，其中的方法主要服务于各个报文生成类<br>
 * 该类的方法都为静态方法.
 * 主要的工作是，生成请求头部及尾部，加密请求等<br>
 */
public class BaseRequestBuilder {

	/**
	 * A shared singleton. Each call reads the current quote cache from it, so a change in the
	 * cache applies to the next request built.
	 */
	protected static final AppCache cache = AppCache.getInstance();

	/**
	 * Closes the REQ and TPME elements that every header variant opens, in the reverse of their
	 * opening order.
	 */
	protected static String buildClosingTags() {
		StringBuilder tmp = new StringBuilder();
		tmp.append("</REQ>");
		tmp.append("</TPME>");
		return tmp.toString();
	}

	/**
	 * 生成查询类的请求头部
	 * @param field
	 * @return
     */
	protected static String buildRequestHeader(String field) {
		StringBuilder tmp = new StringBuilder();
		// TPME carries the configured app version, and each call gets a new random UUID as the REQ
		// id.
		String tpmeTag = "<TPME version=\"" + AppConfig.AppVersion.getVersion() + "\">";
		String reqTag = "<REQ id=\"" + UUID.randomUUID().toString() + "\" name=\""+ field + "\">";
		tmp.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		tmp.append(tpmeTag);
		tmp.append(reqTag);
		return tmp.toString();
	}

	/**
	 * 生成带安全码的请求头部
	 * @param field
	 * @param code
     * @return
     */
	protected static String buildRequestHeaderWithSecurity(String field,String code){
		StringBuilder tmp = new StringBuilder();
		// Unlike buildRequestHeader, this variant fixes the TPME version at "1.0" and puts the
		// security code on TPME.
		String tpmeTag = "<TPME version=\"1.0\" security_no=\"" + code + "\">";
		String reqTag = "<REQ id=\"" + UUID.randomUUID().toString() + "\" name=\""+ field + "\">";
		tmp.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		tmp.append(tpmeTag);
		tmp.append(reqTag);
		return tmp.toString();
	}

	/**
	 * 生成带两个安全码的请求头部
	 * @param field
	 * @param code1
	 * @param code2
     * @return
     */
	protected static String buildRequestHeaderWithSecurityNos(String field, String code1, String code2) {
		StringBuilder tmp = new StringBuilder();
		// Here both security codes are attributes of REQ, and TPME carries only the fixed version.
		String reqTag = "<REQ id=\"" + UUID.randomUUID().toString()
				+ "\" name=\"" + field +
				"\" security_no1=\"" + code1 +
				"\" security_no2=\"" + code2 +
				"\">";
		tmp.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		tmp.append("<TPME version=\"1.0\">");
		tmp.append(reqTag);
		return tmp.toString();
	}

	// encryption
	protected static byte[] encryptRequest(byte[] data, boolean isSingleCast) {
		// When the cached quote's isNeedRetry() is true, the data is AES-encrypted with
		// getDecryptedBytes() as key. It is then framed little-endian as: short -1, short 1 for
		// single cast or 2 otherwise, short length of getRawBytes(), those raw bytes, int
		// ciphertext length, then the ciphertext. With 16 raw bytes and 48 ciphertext bytes the
		// frame is 2+2+2+16+4+48 = 74 bytes. Otherwise the data is returned unchanged.
		ResponseData quote = cache.getQuoteCache();
		boolean needEncryption = quote.isNeedRetry();
		try {
			if (needEncryption) {
				byte[] nd = AesUtils.aesEncrypt(data,quote.getDecryptedBytes());
				ByteBuffer buf0 = ByteBuffer.allocate(2 + 4 + quote.getRawBytes().length + 4 + nd.length);
				buf0.order(ByteOrder.LITTLE_ENDIAN);
				buf0.putShort((short) -1);
				if (isSingleCast) {
					buf0.putShort((short) 1);
				} else {
					buf0.putShort((short) 2);
				}
				buf0.putShort((short) quote.getRawBytes().length);
				buf0.put(quote.getRawBytes());
				buf0.putInt(nd.length);
				buf0.put(nd);
				data = buf0.array();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are rethrown as IllegalStateException. The notice builders catch it and
			// return an empty array.
			throw new IllegalStateException("request encryption failed", e);
		}
		return data;
	}

	// user session
	protected static String buildUserSession() {
		// USER_ID takes the quote's getMessage() and SESSION_ID its getRemark(). A null value is
		// appended as the text "null".
		ResponseData quote = cache.getQuoteCache();
		StringBuilder tmp = new StringBuilder();
		tmp.append("<USER_ID>").append(quote.getMessage()).append("</USER_ID>");
		tmp.append("<SESSION_ID>").append(quote.getRemark()).append("</SESSION_ID>");
		return tmp.toString();
	}

}
