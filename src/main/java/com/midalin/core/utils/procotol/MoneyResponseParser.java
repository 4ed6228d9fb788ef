/*
 * Turns encrypted responses to money requests into response model objects. Each parser creates its
 * model through ResponseFactory, decrypts the bytes and parses the root element. It then stores
 * the retcode attribute as a long and the message attribute as text, and, where a payload exists,
 * reads it only when retcode is exactly the string 0. Any exception ends parsing, but the partly
 * filled object is still returned, so fields set before the failure stay set; only
 * parseBankAccounts and parseTransferRecords print the stack trace. List payloads come from REC
 * elements under the first RESULTLIST and are stored in generic quote, order and portfolio models
 * under their existing setter names.
 */
package com.midalin.core.utils.procotol;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.Remark;
import com.midalin.core.model.http.TradeOrder;
import com.midalin.core.model.http.QuoteItem;
import com.midalin.core.model.http.QuoteList;
import com.midalin.core.model.http.MarketQuote;
import com.midalin.core.model.http.Ping;
import com.midalin.core.model.http.Pong;
import com.midalin.core.model.http.Portfolio;
import com.midalin.core.model.http.PortfolioItem;
import com.midalin.core.utils.XmlElementUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MoneyResponseParser extends BaseResponseParser {

    /**
     * 解析银行资金查询响应。
     *
     * @param byResponse 响应数据
     * @return 响应实例
     */
    public static BaseResponse parseBankFunds(byte[] byResponse) {
        // 解密并解析响应包体
        Remark response = ResponseFactory.createRemark();

        try {
            byResponse = decryptResponse(byResponse);
            Element rootElement = parseRepElement(byResponse);

            // 解析错误代码和错误信息
            String code = rootElement.getAttribute("retcode");
            String msg = rootElement.getAttribute("message");
            // A missing retcode attribute is read as an empty string, which makes Long.parseLong
            // throw NumberFormatException; this holds in every parser here, and the response then
            // comes back with neither code nor message set.
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(msg);
            // The check compares the raw text rather than the parsed number, so a retcode written
            // as 00 stores code 0 but skips the payload.
            if (code.equals("0")) {
                // The BANK_FUNDS text goes into the Remark as-is; nothing here converts it to a
                // number.
                response.setText(XmlElementUtils.getChildText(rootElement, "BANK_FUNDS"));
            }
        } catch (Exception e) {
            return response;
        }

        return response;

    }

    /**
     * 解析银行帐户列表。
     *
     * @param byResponse 响应数据
     * @return 响应实例
     */
    public static BaseResponse parseBankAccounts(byte[] byResponse) {
        // 解密并解析响应包体
        QuoteList response = ResponseFactory.createQuoteList();

        try {
            byResponse = decryptResponse(byResponse);
            Element rootElement = parseRepElement(byResponse);

            // 解析错误代码和错误信息
            String code = rootElement.getAttribute("retcode");
            String msg = rootElement.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(msg);
            if (code.equals("0")) {
                // getElementsByTagName searches all descendants, so REC elements at any depth
                // under the first RESULTLIST are counted. If there is no RESULTLIST, item(0) is
                // null and the call on it throws, leaving code and message set but no quote list.
                int nCount = ((Element) rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").getLength();
                NodeList itemQuote = ((Element) rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC");
                List<MarketQuote> quotes = new ArrayList<MarketQuote>();
                for (int i = 0; i < nCount; i++) {
                    Element element = (Element) (itemQuote.item(i));
                    MarketQuote quote = new MarketQuote();
                    // The setter names do not follow the source tags, so readers of the result
                    // must use these pairings; for instance, the bank account number ends up in
                    // ask and the bank id in last.
                    quote.setSymbol(XmlElementUtils.getChildText(element, "AP"));
                    quote.setName(XmlElementUtils.getChildText(element, "FIRMID"));
                    quote.setBid(XmlElementUtils.getChildText(element, "FIRM_NAME"));
                    quote.setAsk(XmlElementUtils.getChildText(element, "BANK_ACCOUNT"));
                    quote.setLast(XmlElementUtils.getChildText(element, "BANK_ID"));
                    quote.setChange(XmlElementUtils.getChildText(element, "BANK_NAME"));
                    quote.setVolume(XmlElementUtils.getChildText(element, "EQ"));
                    quote.setHigh(XmlElementUtils.getChildText(element, "IOF"));
                    quote.setLow(XmlElementUtils.getChildText(element, "COM"));
                    quote.setOpen(XmlElementUtils.getChildText(element, "UF"));
                    quote.setClose(XmlElementUtils.getChildText(element, "FIF"));
                    quotes.add(quote);
                }
                // The list is attached only after the loop finishes, so an exception inside the
                // loop leaves the response with no quotes rather than a partial list.
                response.setQuotes(quotes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }

        return response;

    }

    /**
     * 解析转帐记录查询响应。
     *
     * @param byResponse 响应数据
     * @return 响应实例
     */
    public static BaseResponse parseTransferRecords(byte[] byResponse) {
        // Counters of incoming and outgoing records, reported later through side and quantity.
        int nOut = 0;
        int nIn = 0;
        // 解密并解析响应包体
        TradeOrder response = ResponseFactory.createTradeOrder();

        try {
            byResponse = decryptResponse(byResponse);
            Element rootElement = parseRepElement(byResponse);

            // 解析错误代码和错误信息
            String code = rootElement.getAttribute("retcode");
            String msg = rootElement.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(msg);
            if (code.equals("0")) {
                // Summary values are direct children of the root: TTLREC is stored as order id,
                // OMS as status and IMS as price, all as unparsed text.
                response.setOrderId(XmlElementUtils.getChildText(rootElement, "TTLREC"));
                response.setStatus(XmlElementUtils.getChildText(rootElement, "OMS"));
                response.setPrice(XmlElementUtils.getChildText(rootElement, "IMS"));

                int nCount = ((Element) rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").getLength();
                NodeList itemQuote = ((Element) rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC");
                List<QuoteItem> items = new ArrayList<QuoteItem>();
                for (int i = 0; i < nCount; i++) {
                    Element element = (Element) (itemQuote.item(i));
                    QuoteItem item = new QuoteItem();
                    item.setSymbol(XmlElementUtils.getChildText(element, "MID"));
                    item.setName(XmlElementUtils.getChildText(element, "TD"));
                    item.setLast(XmlElementUtils.getChildText(element, "BANK_NAME"));
                    item.setChange(XmlElementUtils.getChildText(element, "TT"));//交易类型
                    item.setVolume(XmlElementUtils.getChildText(element, "AM"));
                    item.setHigh(XmlElementUtils.getChildText(element, "TS"));
                    item.setLow(XmlElementUtils.getChildText(element, "REM"));
                    items.add(item);

                    if ("I".equals(item.getChange())) {
                        nIn++;
                    } else if ("O".equals(item.getChange())) {
                        nOut++;
                    }
                }
                // The counters start at zero and only increase, so this branch yields the same
                // text that String.valueOf would give for zero.
                if (nIn <= 0) {
                    response.setSide("0");
                } else {
                    response.setSide(String.valueOf(nIn));
                }
                if (nOut <= 0) {
                    response.setQuantity("0");
                } else {
                    response.setQuantity(String.valueOf(nOut));
                }

                // Items, side and quantity are all set after the loop, so a failure on any record
                // leaves all three unset, while the three summary fields above remain.
                response.setItems(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }

        return response;

    }

    /**
     * 解析基本结果码响应。
     *
     * @param byResponse 响应数据
     * @return 响应实例
     */
    public static BaseResponse parseBasicResult(byte[] byResponse) {
        // 解密并解析响应包体
        Ping response = ResponseFactory.createPing();

        // Only the result code and message are read; no payload is looked at, whatever the
        // retcode.
        try {
            byResponse = decryptResponse(byResponse);
            Element rootElement = parseRepElement(byResponse);

            // 解析错误代码和错误信息
            String code = rootElement.getAttribute("retcode");
            String msg = rootElement.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(msg);
        } catch (Exception e) {
            return response;
        }

        return response;

    }

    /**
     * 解析结果状态响应。
     *
     * @param byResponse 响应数据
     * @return 响应实例
     */
    public static BaseResponse parseResultStatus(byte[] byResponse) {
        // 解密并解析响应包体
        com.midalin.core.model.http.Pong response = ResponseFactory.createPong();

        // Follows the same steps as parseBasicResult and differs only in returning a Pong model
        // instead of a Ping.
        try {
            byResponse = decryptResponse(byResponse);
            Element rootElement = parseRepElement(byResponse);

            // 解析错误代码和错误信息
            String code = rootElement.getAttribute("retcode");
            String msg = rootElement.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(msg);
        } catch (Exception e) {
            return response;
        }

        return response;

    }

    /**
     * 解析资金密码与银行资金账户信息查询响应。
     *
     * @param byResponse 响应数据
     * @return 响应实例
     */
    public static BaseResponse parseFundsPasswordAndBanks(byte[] byResponse) {
        // 解析并解密响应包体
        Portfolio response = ResponseFactory.createPortfolio();

        try {
            byResponse = decryptResponse(byResponse);
            Element rootElement = parseRepElement(byResponse);

            // 解析错误代码和错误信息
            String code = rootElement.getAttribute("retcode");
            String msg = rootElement.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(msg);
            // The funds-password text lands in accountId, and bank records land in PortfolioItem
            // fields whose names do not match their tags, for example ST in quantity and ET in
            // cost; consumers must read them by these pairings.
            if (code.equals("0")) {
                // 解析资金密码信息
                response.setAccountId(XmlElementUtils.getChildText(rootElement, "FUNDS_PWD"));

                // 解析银行帐号信息
                List<PortfolioItem> positions = new ArrayList<PortfolioItem>();
                int nCount = ((Element) rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").getLength();
                NodeList itemQuote = ((Element) rootElement.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC");
                for (int i = 0; i < nCount; i++) {
                    Element element = (Element) (itemQuote.item(i));
                    PortfolioItem item = new PortfolioItem();
                    item.setSymbol(XmlElementUtils.getChildText(element, "BANK_ID"));
                    item.setName(XmlElementUtils.getChildText(element, "BANK_NAME"));
                    item.setQuantity(XmlElementUtils.getChildText(element, "ST"));
                    item.setCost(XmlElementUtils.getChildText(element, "ET"));
                    item.setValue(XmlElementUtils.getChildText(element, "OPI"));
                    item.setCurrency(XmlElementUtils.getChildText(element, "IPI"));
                    item.setMarket(XmlElementUtils.getChildText(element, "BBI"));
                    positions.add(item);
                }
                // As in the other list parsers, positions are attached only after every record has
                // been read.
                response.setPositions(positions);
            }
        } catch (Exception e) {
            // Unlike parseBankAccounts, the exception is not printed, so a malformed body shows up
            // only through the fields left unset.
            return response;
        }

        return response;

    }
}
