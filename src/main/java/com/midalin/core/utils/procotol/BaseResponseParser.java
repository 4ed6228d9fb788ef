/*
 * Base for the response parsers, built from three steps. decryptResponse unwraps an encrypted
 * reply when the cached quote has encryption on, parseRepElement parses bytes into a DOM and
 * returns the first REP element, and parseBaseResponse reads REP's retcode and message into a
 * BaseResponse. Subclasses call decryptResponse before parseRepElement and share the AppCache
 * singleton with the request builders.
 */
package com.midalin.core.utils.procotol;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.utils.encryption.AesUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/***
 * 此类是所有解析类的父类,主要做的的工作是对解析后的xml进行解析,初始化相应的model类。<br>
 * 该类中的方法，均为静态类。
 * <p>
 * 同时，也可以对此类扩展一些属性，供子类调用其方法或者属性更切合实际。
 * <p>
 */
public class BaseResponseParser {

	// 只在内部使用，所以为protected类型的，方便子类继承使用
	protected static final AppCache cache = AppCache.getInstance();

	/**
	 * 解析xml
	 * @param respBytes
	 * @return
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	protected static Element parseRepElement(byte[] respBytes) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体；解析器不支持这些特性时保持默认行为
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new ByteArrayInputStream(respBytes));
		Element rootElement = doc.getDocumentElement();
		// REP is searched among all descendants of the root. If none exists, item(0) gives null
		// and callers fail at their first getAttribute.
		Element rep = (Element) rootElement.getElementsByTagName("REP").item(0);
		return rep;
	}

	/**
	 * 解密收到的报文
	 * @param respBytes
	 * @return
     */
	protected static byte[] decryptResponse(byte[] respBytes) {
		ResponseData quote = cache.getQuoteCache();
		// Uses the same isNeedRetry() flag that switches on encryption in BaseRequestBuilder, so
		// replies are only unwrapped when requests were wrapped.
		if (!quote.isNeedRetry()) return respBytes;
		ByteBuffer buf0 = ByteBuffer.wrap(respBytes);
		buf0.order(ByteOrder.LITTLE_ENDIAN);
		// The two leading shorts are read past unchecked. Then an int body length is read and that
		// many bytes are taken, so a reply shorter than 8 plus that length throws
		// BufferUnderflowException out of this method.
		buf0.getShort();
		buf0.getShort();
		int bodyLength = buf0.getInt(); // body length
		byte[] encryptedBody = new byte[bodyLength];
		buf0.get(encryptedBody);
		byte[] nd;
		try {
			nd = AesUtils.aesDecrypt(encryptedBody, quote.getDecryptedBytes());
		} catch (Exception exp) {
			// If decryption fails, the whole undecrypted reply is returned, and the caller goes on
			// to parse it as XML.
			nd = respBytes;
			exp.printStackTrace();
		}
		return nd;
	}

	/**
	 * 初始化BaseResponse类，封装返回结果码及返回错误信息
	 * @param xmlBytes
	 * @return
     */
	public static BaseResponse parseBaseResponse(byte[] xmlBytes) {
		BaseResponse basicResponse = new BaseResponse();
		try {
			Element rootElement = parseRepElement(xmlBytes);
			String code = rootElement.getAttribute("retcode");
			String errorMessage = rootElement.getAttribute("message");
			// A missing retcode reads as an empty string, so Long.parseLong throws and the
			// response comes back without code or message set.
			basicResponse.setCode(Long.parseLong(code));
			basicResponse.setErrorMessage(errorMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basicResponse;
	}
}
