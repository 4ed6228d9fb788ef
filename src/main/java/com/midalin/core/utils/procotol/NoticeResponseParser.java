/*
 * Parses the notice list and notice detail replies into cached model objects. Each method takes
 * its object from AppCache, decrypts and parses the reply, and writes retcode and message. Only on
 * code "0" are the notice fields mapped onto that object's setters. Because the objects are
 * reused, fields from an earlier reply stay in place when a later one fails or returns another
 * code. Errors are caught, so a partly filled object can be returned.
 */
package com.midalin.core.utils.procotol;

import com.midalin.core.model.http.AccountInfo;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.Position;
import com.midalin.core.model.http.PositionList;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.XmlElementUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 公告交易流程响应解析类<br>
 * 该类中的方法为静态方法.
 */
public class NoticeResponseParser extends BaseResponseParser {

	/**
	 * 解析公告列表
	 * @param respBytes
	 * @return
     */
	public static BaseResponse parseNoticeList(byte[] respBytes) {
		// The object returned is the cache's basket list, not a new one, so holders of it see the
		// update in place.
		PositionList responsePosition = cache.getBasketListCache();
		try {
			byte[] decryptedBytes = decryptResponse(respBytes);
			Element rootElement = parseRepElement(decryptedBytes);
			String code = rootElement.getAttribute("retcode");
			String errorMessage = rootElement.getAttribute("message");
			responsePosition.setCode(Long.parseLong(code));
			responsePosition.setErrorMessage(errorMessage);
			if (code.equals("0")) {
				// TTLREC goes to setAccountId. Each REC's ID, TITLE, TYPE, PUBLISH, SEND_TIME and
				// EXPIRY_TIME go to symbol, name, quantity, cost, market value and pnl, in that
				// order.
				String total = XmlElementUtils.getChildText(rootElement, "TTLREC");
				responsePosition.setAccountId(total);
				List<Position> positions = new ArrayList<Position>();
				// With code "0" a RESULTLIST element is required. Without it, item(0) is null, and
				// the exception leaves the earlier positions in place.
				int resultNum = ((Element) rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").getLength();
				for (int i = 0; i < resultNum; i++) {
					Element posResultElement = (Element) ((Element) rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").item(i);
					Position position = new Position();
					position.setSymbol(XmlElementUtils.getChildText(posResultElement, "ID"));
					position.setName(XmlElementUtils.getChildText(posResultElement, "TITLE"));
					position.setQuantity(XmlElementUtils.getChildText(posResultElement, "TYPE"));
					position.setCost(XmlElementUtils.getChildText(posResultElement, "PUBLISH"));
					position.setMarketValue(XmlElementUtils.getChildText(posResultElement, "SEND_TIME"));
					position.setPnl(XmlElementUtils.getChildText(posResultElement, "EXPIRY_TIME"));
					positions.add(position);
				}
				// The list is replaced as a whole, and only after every REC has been read.
				responsePosition.setPositions(positions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responsePosition;
	}

	public static BaseResponse parseNoticeDetail(byte[] respBytes) {
		AccountInfo responseAccount  = cache.getAccountInfoCache();
		try {
			byte[] decryptedBytes = decryptResponse(respBytes);
			Element rootElement = parseRepElement(decryptedBytes);
			String code = rootElement.getAttribute("retcode");
			String errorMessage = rootElement.getAttribute("message");
			responseAccount.setCode(Long.parseLong(code));
			responseAccount.setErrorMessage(errorMessage);
			if (code.equals("0")) {
				// The detail fields map in order to account id, cash, market value, total assets
				// (CONTENT), buying power, margin, margin value and currency.
				responseAccount.setAccountId(XmlElementUtils.getChildText(rootElement, "ID"));
				responseAccount.setCash(XmlElementUtils.getChildText(rootElement, "ISNEWNOTICE"));
				responseAccount.setMarketValue(XmlElementUtils.getChildText(rootElement, "TITLE"));
				responseAccount.setTotalAssets(XmlElementUtils.getChildText(rootElement, "CONTENT"));
				responseAccount.setBuyingPower(XmlElementUtils.getChildText(rootElement, "TYPE"));
				responseAccount.setMargin(XmlElementUtils.getChildText(rootElement, "PUBLISH"));
				responseAccount.setMarginValue(XmlElementUtils.getChildText(rootElement, "SEND_TIME"));
				responseAccount.setCurrency(XmlElementUtils.getChildText(rootElement, "EXPIRY_TIME"));
				// 内容为空或过短时，从原始报文中截取 CONTENT 节点内容
				if (responseAccount.getTotalAssets().length() < 2 ){
					// When CONTENT holds mixed content, getChildText yields only the first node's
					// value. This fallback serializes the whole REP, takes the text between the
					// first "<CONTENT>" and the first "</CONTENT>", and turns entities back into
					// characters.
					String content = CommonUtils.elementToString(rootElement);
					if (content.indexOf("<CONTENT>") != -1 && content.indexOf("</CONTENT>") != -1){
						responseAccount.setTotalAssets(CommonUtils.unescapeHtml(content.substring(content.indexOf("<CONTENT>")+"<CONTENT>".length(),content.indexOf("</CONTENT>"))));
					}
				} 
			}
		} catch (Exception e) {
		}
		// Any failure is ignored and the cached object is returned as it stands.
		return responseAccount;
	}

}
