/*
 * Turns server replies for a trading client into model objects. Some replies are XML documents,
 * decrypted first through decryptResponse except for login, version and image, whose root carries
 * retcode and message attributes; the others are little-endian binary packets read field by field
 * with ByteBuffer. Most parsers write into long-lived objects taken from the shared cache, so each
 * call overwrites what an earlier call stored, and some parsers read what others stored:
 * parseHoldings uses the same StockQuoteCache that parseContractList fills, and parseAccountInfo
 * looks up names in the SessionCache that parseCommodityList fills. The binary parsers must read
 * every field in wire order, even ones they throw away, because each read moves the buffer
 * position. Every XML parser except parseLogin catches all exceptions and returns its object
 * holding whatever was set before the failure.
 */
package com.midalin.core.utils.procotol;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.ContractInfo;
import com.midalin.core.model.http.ContractResponse;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.ImageItem;
import com.midalin.core.model.http.NoticeResponse;
import com.midalin.core.model.http.ProductInfo;
import com.midalin.core.model.http.HoldingQueryModel;
import com.midalin.core.model.http.ProductResponse;
import com.midalin.core.model.http.QuoteCache;
import com.midalin.core.model.http.QuoteGroup;
import com.midalin.core.model.http.QuoteGroupItem;
import com.midalin.core.model.http.QuoteSection;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.model.http.Quote2;
import com.midalin.core.model.http.ReportRecord;
import com.midalin.core.model.http.ReportResponse;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.StatusResponse;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.model.http.SymbolIndex;
import com.midalin.core.model.http.Tag;
import com.midalin.core.model.http.TagList;
import com.midalin.core.model.http.TradeRecord;
import com.midalin.core.model.http.VersionInfo;
import com.midalin.core.model.http.Watchlist;
import com.midalin.core.model.http.WatchlistQuote;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.XmlElementUtils;
import com.midalin.core.utils.encryption.AesUtils;
import com.midalin.core.utils.encryption.HexUtils;
import com.midalin.core.utils.encryption.PacketEncoder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 协议解析器
 *
 */
@NBSInstrumented
public class ResponseParser extends BaseResponseParser {
    /**
     * 获取登录响应
     */

    public static BaseResponse parseLogin(byte[] rawData) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, ParserConfigurationException, SAXException {
        // Reuses the cached ResponseData, so it is not a fresh object. Result code and message are
        // written on every call, but the other fields change only when retcode is "0", so a failed
        // login leaves the previous session's values in place.
        ResponseData data = cache.getResponseData();
        // The login reply is parsed as plain XML without decryptResponse, unlike most other XML
        // replies here.
        Element root = parseRepElement(rawData);
        String result = root.getAttribute("retcode");
        String errMessage = root.getAttribute("message");
        // DOM getAttribute returns an empty string for a missing attribute, and Long.parseLong
        // then throws NumberFormatException, which leaves this method because it catches nothing.
        data.setResultCode(Long.parseLong(result));
        data.setErrorMessage(errMessage);
        if ("0".equals(result)) {

            data.setCode(XmlElementUtils.getChildText(root, "IDENTITY"));
            data.setBody(XmlElementUtils.getChildText(root, "NAME"));
            // SRV_KEY is stored as the UTF-8 bytes of its text as written, while CLT_KEY below is
            // hex-decoded and decrypted first.
            data.setRawBytes(XmlElementUtils.getChildText(root, "SRV_KEY")
                    .getBytes("UTF-8"));
            data.setNeedRetry(XmlElementUtils.getChildText(root, "IS_ENCRYPT")
                    .equals("1"));

            // CLT_KEY is hex text. Its bytes are AES-decrypted with the static
            // PacketEncoder.sessionKey, which must already be set before a login reply is parsed,
            // or the decrypt call fails.
            ByteBuffer buffer = ByteBuffer.wrap(AesUtils.aesDecrypt(
                    HexUtils.hexToBytes(XmlElementUtils.getChildText(root,
                            "CLT_KEY")), PacketEncoder.sessionKey));
            // ByteBuffer starts out big-endian, so the order has to be switched before the first
            // getShort, or every length prefix would be read byte-swapped.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The plaintext is two length-prefixed fields: a 16-bit length, then that many bytes.
            // The first field is kept as raw bytes and the second is decoded as UTF-8 text. For
            // example, bytes 03 00 followed by three bytes give a 3-byte array, and the next short
            // starts right after them.
            byte[] raw = new byte[buffer.getShort()];
            buffer.get(raw);
            data.setDecryptedBytes(raw);
            raw = new byte[buffer.getShort()];
            buffer.get(raw);
            data.setRemark(new String(raw, "UTF-8"));

            // LAST_IP, LAST_TIME and LAST_MODULE go through getNodeValueOrDefault, so an empty
            // element gives the placeholder string instead of a null first child.
            data.setSessionKey(getNodeValueOrDefault(root, "LAST_IP"));
            String s = getNodeValueOrDefault(root, "LAST_TIME");

            // When LAST_TIME held the placeholder, it is stored as is. Otherwise the text is
            // parsed as a long and formatted, and a non-numeric value throws NumberFormatException
            // out of parseLogin.
            if (s.equals("首次登录")) {
                data.setServerTime("首次登录");
            } else
                data.setServerTime(CommonUtils.formatDateTime(Long.parseLong(getNodeValueOrDefault(
                        root, "LAST_TIME"))));
            String mark = getNodeValueOrDefault(root, "LAST_MODULE");
            // Only "P" and "M" map to device labels. Any other value, including the placeholder
            // from an empty element, stores the placeholder.
            if (mark.equals("P")) {
                data.setStatus("PC端");
            } else if (mark.equals("M")) {
                data.setStatus("手机端");
            } else
                data.setStatus("首次登录");
            // Only the exact text "1" sets the flag. Any other value clears it, so the flag never
            // carries over from an earlier login.
            String status = XmlElementUtils.getChildText(root, "CHG_PWD");
            if (status.equals("1")) {
                data.setEncrypted(true);
            } else
                data.setEncrypted(false);
        }
        return data;
    }

    // Text of the first matching child, or "首次登录" when the element is empty
    private static String getNodeValueOrDefault(Element root, String tag) {
        // getElementsByTagName searches all descendants, not only direct children, and the lookup
        // runs a second time for the value. If the tag is absent, item(0) is null and
        // getFirstChild throws NullPointerException.
        return (((Element) root.getElementsByTagName(tag).item(0)))
                .getFirstChild() == null
                ? "首次登录"
                : (((Element) root.getElementsByTagName(tag).item(0)))
                .getFirstChild().getNodeValue();
    }

    /**
     * Packet layout: a skipped short, a signed result byte, then on success a long time, an
     * unsigned count byte and count records of 24 bytes each (int id, float buy, float sell, int
     * timestamp, long epoch millis). The count is masked with 0xff, so byte 0xC8 means 200, not
     * -56, and at most 255 records fit.
     */
    public static QuoteCache parseHoldings(byte[] rawData) {
        int index = 0;
        // The trade cache is shared and only receives putQuote calls here. Nothing here clears
        // entries from earlier calls, so listings missing from this packet keep their old quotes.
        QuoteCache result = cache.getTradeCache();
        StockQuoteCache stockQuotes = cache.getStockQuoteCache();
        ByteBuffer buffer = ByteBuffer.wrap(decryptResponse(rawData));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The leading short is read only to step past it. Removing the read would shift every
        // later field by two bytes.
        buffer.getShort();
        byte code = buffer.get();
        // The result byte is signed, so 0xFF is stored as -1. Going through String.valueOf keeps
        // the same numeric value.
        result.setResultCode(Long.parseLong(String.valueOf(code)));
        if (code == 0) {
            long time = buffer.getLong();
            result.updateTime(time);
            index = buffer.get() & 0xff;

            for (int i = 0; i < index; i++) {
                Quote2 quote = new Quote2();
                quote.setMarketId(AppConfig.channelId);
                quote.setSelected(true);
                String nameID = String.valueOf(buffer.getInt());
                // The value from getQuotePrice is passed to roundToScale as a rounding pattern,
                // the same way the pattern "0.00" is passed further down. Buy and sell are rounded
                // to this listing's precision.
                String digits = stockQuotes.getQuotePrice(nameID);
                quote.setListingId(nameID);
                float buy = buffer.getFloat();
                quote.setBuy(CommonUtils.roundToScale(String.valueOf(buy), digits));
                float sell = buffer.getFloat();
                quote.setSell(CommonUtils.roundToScale(String.valueOf(sell), digits));
                // The int is read in both branches. When no StockQuote exists for the id it is
                // discarded, but it must still be consumed so the following long lines up.
                if (stockQuotes.getQuoteByCode(nameID) != null)
                    stockQuotes.getQuoteByCode(nameID).setTimestamp(
                            buffer.getInt());
                else
                    buffer.getInt();
                // The long is epoch milliseconds, turned into a local date-time string through
                // java.util.Date.
                quote.setTime(CommonUtils.formatDate(
                        new Date(buffer.getLong()), "yyyy-MM-dd HH:mm:ss"));
                // The change is computed only when stored history exists for this channel and
                // listing; index 1 of the history is the reference price.
                if (stockQuotes.getHistory(AppConfig.channelId, nameID) != null) {
                    // The same per-listing pattern used for buy and sell also rounds the absolute
                    // change, so the change shows the price's digit count.
                    String price = stockQuotes.getQuotePrice(nameID);
                    double last = stockQuotes.getHistory(AppConfig.channelId, nameID).get(1);
                    // A reference of 0 would make the percentage infinite, and -1 is treated as no
                    // reference. In both cases the change, percentage and depth are left unset on
                    // the new Quote2.
                    if (last != 0 && last != -1) {
                        // The change is measured from the buy price. Example: buy 101.5 and
                        // reference 100 give chg 1.5, stored as "+1.5" after rounding, and a rate
                        // of 1.5, stored as "+1.50%" with depth 1.
                        double chg = buy - last;
                        // A negative number already carries its own minus sign, so only zero and
                        // positive changes get a "+" prefix added.
                        if (chg < 0) {
                            quote.setChangeValue(CommonUtils.roundToScale(""
                                    + chg, price));
                        } else
                            quote.setChangeValue("+"
                                    + CommonUtils.roundToScale("" + chg, price));

                        // The rate is a percentage of the reference price. For example, chg -2 on
                        // a reference of 80 gives -2.5, stored as "-2.50%" with depth -1.
                        double changeRate = chg / last * 100;
                        if (changeRate < 0) {
                            quote.setChange(CommonUtils.roundToScale("" + changeRate, "0.00") + "%");
                            // The depth holds the direction of the move as -1, 1 or 0 for down, up
                            // or unchanged.
                            quote.setDepth(-1);
                        } else if (changeRate > 0) {
                            quote.setChange("+"
                                    + CommonUtils.roundToScale("" + changeRate,
                                    "0.00") + "%");
                            quote.setDepth(1);
                        } else {
                            quote.setChange("+"
                                    + CommonUtils.roundToScale("" + changeRate,
                                    "0.00") + "%");
                            quote.setDepth(0);
                        }
                    }
                }
                // Each record is stored even when no history exists, so only its change fields
                // stay empty.
                result.putQuote(quote);
            }
        }
        return result;
    }

    /**
     * Reads the same record layout as parseHoldings but keeps only the listing ids, in wire order
     * with duplicates kept. The floats, int and long of each record are read and dropped so the
     * buffer stays aligned with the next record. A non-zero result byte gives an empty list.
     */
    public static List<String> parseIdList(byte[] rawData) {
        List<String> list = new ArrayList<String>();
        int index = 0;
        ByteBuffer buffer = ByteBuffer.wrap(decryptResponse(rawData));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.getShort();
        byte code = buffer.get();

        if (code == 0) {
            String s = "";
            // The shared last-update time changes only on a successful packet, and it is read
            // before the count byte, as the layout requires.
            cache.setLastUpdate(buffer.getLong());
            index = buffer.get() & 0xff;

            for (int i = 0; i < index; i++) {
                String quotecode = String.valueOf(buffer.getInt());
                s += "," + quotecode;
                buffer.getFloat();
                buffer.getFloat();
                buffer.getInt();
                buffer.getLong();
                list.add(quotecode);
            }
        }
        return list;
    }

    /**
     * Packet layout: a skipped short and a long result code (8 bytes, unlike the single result
     * byte of the quote packets). On success it continues with timestamp, status time, a level
     * byte, expiry, a length-prefixed UTF-8 notice, an int record count, the records, a type byte,
     * the last id and the update time, all read in that order.
     */
    public static StatusResponse parseAccountInfo(byte[] rawData)
            throws UnsupportedEncodingException {
        int index = 0;
        StatusResponse status = cache.getStatusResponse();
        // These earlier values are captured before anything is overwritten, so the notice, type,
        // status-time and id checks below compare the previous call with this one.
        long oldStatusTime = status.getStatusTime();
        long oldVersion = status.getVersion();
        String oldNotice = status.getNotice();
        long oldId = status.getLastId();

        ByteBuffer buffer = ByteBuffer.wrap(decryptResponse(rawData));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.getShort();
        long code = buffer.getLong();
        status.setResultCode(code);
        if (code == 0) {
            long timestamp = buffer.getLong();
            status.setTimestamp(timestamp);
            status.setFormattedTime(CommonUtils.formatDateTime(timestamp));
            // The app-wide calendar is moved to the server timestamp, so other code using it sees
            // server time, not device time.
            AppCache.getInstance().getCalendar()
                    .setTimeInMillis(timestamp);
            long statusTime = buffer.getLong();
            status.setStatusTime(statusTime);

            byte level = buffer.get();
            status.setLevel(level);
            long expireTime = buffer.getLong();
            status.setExpireTime(expireTime);

            byte[] raw = new byte[buffer.getShort()];
            buffer.get(raw);
            String notice = null;
            notice = new String(raw, "UTF-8");
            status.setNotice(notice);
            // The flag is raised only when a previous non-empty notice exists and differs. The
            // first notice after start-up, when the old value is null or empty, does not count.
            // Nothing here resets the flag to false.
            if (!notice.equals(oldNotice) && !TextUtils.isEmpty(oldNotice)) {
                status.setNoticeChanged(true);
            }
            // The record count is a signed int. A negative value skips the loop, and the type byte
            // is then read from where records would have started.
            index = buffer.getInt();

            List<TradeRecord> records = new ArrayList<TradeRecord>();
            Map<String, TradeRecord> statistics = new HashMap<String, TradeRecord>();
            SessionCache sessionCache = cache.getSessionCache();
            // Each record is a long id, a length-prefixed UTF-8 commodity code, a long time and
            // three shorts for buy, sell and net quantities.
            for (int index1 = 0; index1 < index; index1++) {
                TradeRecord record = new TradeRecord();
                String id = String.valueOf(buffer.getLong());
                record.setId(id);

                String quoteCode = null;

                raw = new byte[buffer.getShort()];
                buffer.get(raw);
                quoteCode = new String(raw, "UTF-8");
                // The name falls back to "--" when the session cache has no goods entry for the
                // code, for example before parseCommodityList has filled it.
                String name = "--";
                if (sessionCache.getGoods(quoteCode) != null)
                    name = sessionCache.getGoods(quoteCode).getName();

                record.setCode(quoteCode);
                record.setName(name);

                record.setTime(buffer.getLong());

                short qty = buffer.getShort();
                record.setBuyQty(qty);

                qty = buffer.getShort();
                record.setSellQty(qty);

                qty = buffer.getShort();
                record.setNetQty(qty);

                // For a code seen earlier in the packet, the new record adds the earlier entry's
                // total to its own and then replaces that entry, so one record per code survives:
                // the last one, carrying the running total.
                if (statistics.get(record.getCode()) != null) {
                    record.setTotalQty(statistics.get(record.getCode())
                            .getTotalQty() + record.getTotalQty());
                }
                statistics.put(record.getCode(), record);

            }
            // HashMap iteration order is unspecified, so the resulting list does not keep the
            // packet's record order.
            for (String key : statistics.keySet()) {
                records.add(statistics.get(key));
            }
            // The items are replaced only when the version read at entry is above -1. Otherwise
            // the records are parsed and discarded, but the buffer has still moved past them, so
            // the fields after them are read correctly.
            if (oldVersion > -1) {
                status.setItems(records);
            }

            byte type = buffer.get();
            int oldType = status.getType();
            // Dirty is raised only on a change into type 3 from a known other type. Example: old 1
            // and new 3 set it, while old -1 (never set) and new 3 do not, and neither does old 3
            // and new 3.
            if (oldType != -1 && oldType != 3 && type == 3) {
                status.setDirty(true);
            }
            status.setType(type);

            long id = buffer.getLong();
            status.setLastId(id);
            // An alert needs a known earlier value (not -1) and a positive new value that is
            // larger, for either the status time or the last id. Example: old id 10 and new id 12
            // alert, while old id -1 and new id 12 do not.
            if ((oldStatusTime != -1 && statusTime > 0 && statusTime > oldStatusTime)
                    || (oldId != -1 && id > 0 && id > oldId)) {
                status.setAlert(true);
            }
            status.setUpdateTime(buffer.getLong());
        } else if (code == 1237 || code == 1238 || code == 10001
                || code == 1004) {
            // These result codes mark the status stale. Any other non-zero code only records the
            // result code, and all other fields keep their earlier values.
            status.setStale(true);
        }

        return status;
    }

    /**
     * The image packet is read as is, with no decryptResponse call. Layout: a skipped short, a
     * length-prefixed block that is read and ignored, a long result code, a length-prefixed UTF-8
     * key, then on success an int-length image body and a short-length UTF-8 image key.
     */
    public static ImageItem parseImage(byte[] rawData) {
        ImageItem item = new ImageItem();
        try {
            ByteBuffer buffer = ByteBuffer.wrap(rawData);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.getShort();

            int length = buffer.getShort();
            byte[] raw = new byte[length];
            // This block is read only to move past it; its bytes are overwritten by the next read.
            buffer.get(raw);
            long code = buffer.getLong();
            item.setResultCode(code);
            length = buffer.getShort();
            raw = new byte[length];
            buffer.get(raw);
            String key = new String(raw, "UTF-8");
            if (code == 0) {
                length = buffer.getInt();
                byte[] image = new byte[length];
                buffer.get(image);
                // The same image bytes are decoded twice: once into a Bitmap through the
                // instrumented BitmapFactory wrapper, which gives null for undecodable data, and
                // once through a stream into a BitmapDrawable.
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(image, 0, image.length, null);
                BitmapDrawable drawable = new BitmapDrawable(
                        new ByteArrayInputStream(image));
                length = buffer.getShort();
                raw = new byte[length];
                buffer.get(raw);
                String imageKey = new String(raw, "UTF-8");
                // The keys, drawable and bitmap are set together only after every read has
                // succeeded. Any exception in the success branch leaves them unset, while the
                // result code already stored stays.
                item.setKey(key);
                item.setDrawable(drawable);
                item.setBitmap(bitmap);
                item.setImageKey(imageKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * 获取下单状态
     */
    public static BaseResponse parseAck(byte[] data) {
        // An order acknowledgement has no payload beyond retcode and message, so it is handled by
        // parseStatus.
        return parseStatus(data);
    }

    public static BaseResponse parseCancelAck(byte[] data) {
        // A cancel acknowledgement also carries only retcode and message, so it goes through
        // parseStatus.
        return parseStatus(data);
    }

    /**
     * 检查版本
     */
    public static BaseResponse parseVersion(byte[] data) {
        // A fresh BaseResponse is built on each call, and the reply is parsed without
        // decryptResponse.
        BaseResponse response = new BaseResponse();
        try {
            Element root = parseRepElement(data);
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);
            // Both version strings are read as text with no comparison here. Deciding whether an
            // update is needed is left to the caller.
            if (result.equals("0")) {
                String majorVersion = XmlElementUtils
                        .getChildText(root, "VERSION");
                String minorVersion = XmlElementUtils.getChildText(root,
                        "VERSION2");
                VersionInfo info = new VersionInfo();
                info.setMajorVersion(majorVersion);
                info.setMinorVersion(minorVersion);
                // The version info goes into the static AppConfig.userInfo only on success. A
                // failed or unparsable reply leaves the previous value in place.
                AppConfig.userInfo = info;
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 获取改价单响应
     */
    public static BaseResponse parseModifyAck(byte[] data) {
        return parseStatus(data);
    }

    /**
     * 获取删单状态
     */
    public static BaseResponse parseDeleteAck(byte[] data) {
        return parseStatus(data);
    }

    /**
     * 获取成交记录
     */
    public static BaseResponse parseRecords(byte[] data) {
        // Uses the cached ContractResponse. The contract list is replaced only on a successful
        // reply, so a failure keeps the earlier list.
        ContractResponse response = cache.getContractResponse();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);
            if (result.equals("0")) {
                // If RESULTLIST is absent, item(0) is null and the lookup on the next line throws
                // NullPointerException. The catch swallows it and the contracts are not updated.
                // REC elements are found at any depth below RESULTLIST.
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                List<ContractInfo> contracts = new ArrayList<ContractInfo>();
                // Each REC becomes one ContractInfo holding four child texts, in document order,
                // with duplicates kept.
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    ContractInfo info = new ContractInfo();
                    info.setYm(XmlElementUtils.getChildText(rawItemInfo, "YM"));
                    info.setZm(XmlElementUtils.getChildText(rawItemInfo, "ZM"));
                    info.setF2xs(XmlElementUtils.getChildText(rawItemInfo,
                            "F2XS"));
                    info.setF7xs(XmlElementUtils.getChildText(rawItemInfo,
                            "F7XS"));
                    contracts.add(info);
                }
                response.setContracts(contracts);
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 获取产品字典
     */
    public static BaseResponse parseDictionary(byte[] data) {
        // Uses the cached ProductResponse, and its product map is swapped for a new one only on
        // success.
        ProductResponse response = cache.getProductResponse();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);
            if (result.equals("0")) {
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                Map<String, ProductInfo> products = new ConcurrentHashMap<String, ProductInfo>();
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    ProductInfo info = new ProductInfo();
                    info.setCode(XmlElementUtils.getChildText(rawItemInfo, "DM"));
                    info.setName(XmlElementUtils.getChildText(rawItemInfo, "NR"));
                    // Products are keyed by their DM code, so a repeated code keeps the last REC.
                    // ConcurrentHashMap rejects null keys and values, so a null code would throw,
                    // and the whole map would be dropped by the catch.
                    products.put(info.getCode(), info);
                }
                response.setProducts(products);
            }
        } catch (Exception e) {
        }
        return response;
    }

    public static NoticeResponse parsePhone(byte[] data) {
        // Uses the cached NoticeResponse. PHONE and IFBIND are copied as raw text and are updated
        // only when retcode is "0".
        NoticeResponse response = cache.getNoticeResponse();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);
            if (result.equals("0")) {
                response.setPhone(XmlElementUtils.getChildText(root, "PHONE"));
                response.setIfBind(XmlElementUtils.getChildText(root, "IFBIND"));
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 获取订单列表
     */
    public static Watchlist parseOrderList(byte[] data) {
        // Uses the cached watchlist object, and its quotes are cleared once the XML has parsed,
        // before retcode is checked. A failed reply therefore empties the list, while a decrypt or
        // parse failure leaves the old list in place.
        Watchlist response = cache.getPortfolio();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.clearQuotes();
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);
            if (result.equals("0")) {
                // TTLREC and UT are stored as text through setName and setId with no conversion.
                String total = XmlElementUtils.getChildText(root, "TTLREC");
                response.setName(total);
                String id = XmlElementUtils.getChildText(root, "UT");
                response.setId(id);
                List<WatchlistQuote> quotes = new ArrayList<WatchlistQuote>();
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                // Each REC child text is copied unchanged into one WatchlistQuote setter. No
                // values are converted or validated, and the list keeps document order.
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    WatchlistQuote item = new WatchlistQuote();
                    item.setSymbol(XmlElementUtils.getChildText(rawItemInfo, "OR_N"));
                    item.setName(XmlElementUtils.getChildText(rawItemInfo,
                            "TIME"));
                    item.setLast(XmlElementUtils.getChildText(rawItemInfo,
                            "STA"));
                    item.setBid(XmlElementUtils.getChildText(rawItemInfo,
                            "TYPE"));
                    item.setAsk(XmlElementUtils
                            .getChildText(rawItemInfo, "SE_F"));
                    item.setChange(XmlElementUtils.getChildText(rawItemInfo,
                            "O_T"));
                    item.setChangePct(XmlElementUtils.getChildText(rawItemInfo,
                            "TR_I"));
                    item.setHigh(XmlElementUtils
                            .getChildText(rawItemInfo, "FI_I"));
                    item.setVolume(XmlElementUtils.getChildText(rawItemInfo,
                            "CO_I"));
                    item.setLow(XmlElementUtils.getChildText(rawItemInfo, "PRI"));
                    item.setClose(XmlElementUtils.getChildText(rawItemInfo,
                            "F_FEE"));
                    item.setOpen(XmlElementUtils.getChildText(rawItemInfo,
                            "F_MAR"));
                    item.setPrevClose(XmlElementUtils.getChildText(rawItemInfo,
                            "QTY"));
                    item.setTurnover(XmlElementUtils.getChildText(rawItemInfo,
                            "WD_T"));
                    item.setMarket(XmlElementUtils.getChildText(rawItemInfo,
                            "STOP_LOSS"));
                    item.setCurrency(XmlElementUtils.getChildText(rawItemInfo,
                            "STOP_PROFIT"));
                    item.setStatus(XmlElementUtils
                            .getChildText(rawItemInfo, "O_F"));
                    item.setTime(XmlElementUtils.getChildText(rawItemInfo,
                            "CO_ID"));
                    item.setRemark(XmlElementUtils.getChildText(rawItemInfo,
                            "H_NO"));

                    quotes.add(item);

                }
                response.setQuotes(quotes);
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 获取交易列表
     */
    public static ReportResponse parseTradeList(byte[] data) {
        // Uses the cached ReportResponse. Its records list is replaced only when retcode is "0",
        // and any failure is printed and the earlier records are kept.
        ReportResponse response = cache.getReportResponse();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);
            if (result.equals("0")) {
                response.setTotal(XmlElementUtils.getChildText(root, "TTLREC"));
                response.setUpdateTime(XmlElementUtils.getChildText(root, "UT"));
                List<ReportRecord> records = new ArrayList<ReportRecord>();
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                // Each REC maps to one ReportRecord whose fields stay plain strings, in document
                // order with duplicates kept.
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    ReportRecord item = new ReportRecord();
                    item.setTradeNo(XmlElementUtils
                            .getChildText(rawItemInfo, "TR_N"));
                    item.setOrderNo(XmlElementUtils.getChildText(rawItemInfo,
                            "OR_N"));
                    item.setTime(XmlElementUtils
                            .getChildText(rawItemInfo, "TI"));
                    item.setType(XmlElementUtils
                            .getChildText(rawItemInfo, "TY"));
                    item.setSeqFlag(XmlElementUtils.getChildText(rawItemInfo,
                            "SE_F"));
                    item.setTradeId(XmlElementUtils.getChildText(rawItemInfo,
                            "TR_I"));
                    item.setFirmId(XmlElementUtils.getChildText(rawItemInfo,
                            "FI_I"));
                    item.setCommodityId(XmlElementUtils.getChildText(
                            rawItemInfo, "CO_I"));
                    item.setPrice(XmlElementUtils
                            .getChildText(rawItemInfo, "PR"));
                    item.setOrderPrice(XmlElementUtils.getChildText(rawItemInfo,
                            "O_PR"));
                    item.setQty(XmlElementUtils
                            .getChildText(rawItemInfo, "QTY"));
                    item.setLiqPl(XmlElementUtils.getChildText(rawItemInfo,
                            "LIQPL"));
                    item.setCommission(XmlElementUtils.getChildText(rawItemInfo,
                            "COMM"));
                    item.setHoldPrice(XmlElementUtils.getChildText(rawItemInfo,
                            "H_P"));
                    item.setOrderTime(XmlElementUtils.getChildText(rawItemInfo,
                            "OR_T"));
                    item.setHlNo(XmlElementUtils
                            .getChildText(rawItemInfo, "HL_N"));
                    item.setTradeTime(XmlElementUtils.getChildText(rawItemInfo,
                            "TR_T"));
                    item.setOtherId(XmlElementUtils.getChildText(rawItemInfo,
                            "OTHER_ID"));

                    records.add(item);

                }
                response.setRecords(records);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取合约资料
     */
    public static BaseResponse parseListingList(byte[] data) {
        // Uses the cached QuoteGroup. Each REC is built as a HoldingQueryModel and stored under
        // the QuoteGroupItem type.
        QuoteGroup response = cache.getQuoteGroup();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);
            if (result.equals("0")) {
                String total = XmlElementUtils.getChildText(root, "TTLREC");
                response.setName(total);

                List<QuoteGroupItem> items = new ArrayList<QuoteGroupItem>();
                Map<String, QuoteGroupItem> itemsMap = new ConcurrentHashMap<String, QuoteGroupItem>();
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    QuoteGroupItem item = new HoldingQueryModel();
                    item.setCode(XmlElementUtils.getChildText(rawItemInfo, "LISTING_ID"));
                    item.setName(XmlElementUtils.getChildText(rawItemInfo, "OTHER_ID"));
                    item.setMarket(XmlElementUtils.getChildText(rawItemInfo, "CO_I"));
                    item.setOpen(XmlElementUtils.getChildText(rawItemInfo, "FL_P"));
                    item.setPrice(XmlElementUtils.getChildText(rawItemInfo, "MAR"));
                    item.setChangeRate(XmlElementUtils.getChildText(rawItemInfo, "TY"));
                    item.setHigh(XmlElementUtils.getChildText(rawItemInfo, "QTY"));
                    item.setLow(XmlElementUtils.getChildText(rawItemInfo,
                            "O_A"));
                    item.setVolume(XmlElementUtils.getChildText(rawItemInfo,
                            "A_H"));
                    item.setAmount(XmlElementUtils.getChildText(rawItemInfo,
                            "F_QTY"));
                    item.setNote(XmlElementUtils
                            .getChildText(rawItemInfo, "COMM"));
                    // The list keeps every REC in document order, while the map keys them by
                    // LISTING_ID, so for a repeated id both list entries remain but the map holds
                    // only the last one.
                    items.add(item);
                    itemsMap.put(item.getCode(), item);
                }
                // The list and the map are handed over together, so both are replaced from the
                // same parse.
                response.setItems(items, itemsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取合约列表
     */
    public static BaseResponse parseQuoteList(byte[] data) {
        // Uses the cached QuoteSection and follows the same list-plus-map scheme as
        // parseListingList, but the map is keyed by H_ID.
        QuoteSection response = cache.getQuoteSection();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);
            if (result.equals("0")) {
                String total = XmlElementUtils.getChildText(root, "TTLREC");
                response.setName(total);

                List<QuoteSectionItem> items = new ArrayList<QuoteSectionItem>();
                Map<String, QuoteSectionItem> itemsMap = new ConcurrentHashMap<String, QuoteSectionItem>();
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    QuoteSectionItem item = new QuoteSectionItem();
                    item.setCode(XmlElementUtils.getChildText(rawItemInfo, "H_ID"));
                    item.setName(XmlElementUtils
                            .getChildText(rawItemInfo, "T_N"));
                    item.setSign(XmlElementUtils.getChildText(rawItemInfo, "LISTING_ID"));
                    item.setPrice(XmlElementUtils.getChildText(rawItemInfo, "CO_I"));
                    item.setChangeRate(XmlElementUtils.getChildText(rawItemInfo,
                            "TY"));
                    item.setHigh(XmlElementUtils.getChildText(rawItemInfo, "O_QTY"));
                    item.setLow(XmlElementUtils.getChildText(rawItemInfo,
                            "C_QTY"));
                    item.setOpen(XmlElementUtils
                            .getChildText(rawItemInfo, "PR"));
                    item.setPreClose(XmlElementUtils.getChildText(rawItemInfo,
                            "H_P"));
                    item.setVolume(XmlElementUtils.getChildText(rawItemInfo,
                            "OR_T"));
                    item.setAmount(XmlElementUtils.getChildText(rawItemInfo, "FL_P"));
                    item.setTurnover(XmlElementUtils.getChildText(rawItemInfo,
                            "MAR"));
                    item.setMarketCap(XmlElementUtils.getChildText(rawItemInfo,
                            "COMM"));
                    item.setPeRatio(XmlElementUtils.getChildText(rawItemInfo,
                            "STOP_LOSS"));
                    item.setPbRatio(XmlElementUtils.getChildText(rawItemInfo,
                            "STOP_PROFIT"));
                    item.setTime(XmlElementUtils.getChildText(rawItemInfo,
                            "OTHER_ID"));
                    item.setExtra(XmlElementUtils.getChildText(rawItemInfo,
                            "CO_ID"));
                    item.setDate(XmlElementUtils.getChildText(rawItemInfo,
                            "MAR_RATE"));
                    item.setNote(XmlElementUtils
                            .getChildText(rawItemInfo, "LATEST_APPLY_TIME"));
                    item.setRemark(XmlElementUtils
                            .getChildText(rawItemInfo, "AGIO"));
                    items.add(item);
                    itemsMap.put(item.getCode(), item);
                }
                // The list and the map are replaced only on success. A failure is swallowed
                // silently and leaves the earlier section contents.
                response.setItems(items, itemsMap);
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 获取合约设置状态
     */
    public static BaseResponse parseSettingAck(byte[] data) {
        // A settings acknowledgement carries only retcode and message, so it is delegated to
        // parseStatus.
        return parseStatus(data);
    }

    /**
     * 获取合约列表
     */
    public static BaseResponse parseCommodityList(byte[] data) {
        // Fills the session cache that parseAccountInfo later reads to resolve commodity names.
        // The cache object itself is returned as the response.
        SessionCache sessionCache = cache.getSessionCache();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            sessionCache.setResultCode(Long.parseLong(result));
            sessionCache.setErrorMessage(errMessage);
            if (result.equals("0")) {
                Map<String, GoodsItem> map = new ConcurrentHashMap<String, GoodsItem>();
                List<String> keys = new ArrayList<String>();
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    GoodsItem item = new GoodsItem();
                    item.setCode(XmlElementUtils.getChildText(rawItemInfo, "CO_I"));
                    item.setName(XmlElementUtils.getChildText(rawItemInfo, "CO_N"));
                    item.setStatus(XmlElementUtils.getChildText(rawItemInfo, "STA"));
                    item.setContractType(XmlElementUtils.getChildText(rawItemInfo, "CT_S"));
                    item.setSpread(XmlElementUtils.getChildText(rawItemInfo, "SPREAD"));
                    item.setSpreadBound(XmlElementUtils.getChildText(rawItemInfo, "SP_U"));
                    item.setSpreadBoundDown(XmlElementUtils.getChildText(rawItemInfo, "SP_D"));
                    item.setMaxAmount(XmlElementUtils.getChildText(rawItemInfo, "MA_A"));
                    item.setMaxVolume(XmlElementUtils.getChildText(rawItemInfo, "MA_V"));
                    item.setPriceCap(XmlElementUtils.getChildText(rawItemInfo, "PR_C"));
                    item.setFeeAmount(XmlElementUtils.getChildText(rawItemInfo, "FE_A"));
                    item.setFeeVolumeCash(XmlElementUtils.getChildText(rawItemInfo, "FEE_V_C"));
                    item.setFeeVolumeOpen(XmlElementUtils.getChildText(rawItemInfo, "FEE_V_O"));
                    item.setFeeTotal(XmlElementUtils.getChildText(rawItemInfo, "FEE_T"));
                    item.setMinPriceHold(XmlElementUtils.getChildText(rawItemInfo, "P_MIN_H"));
                    item.setPriceMaxHold(XmlElementUtils.getChildText(rawItemInfo, "P_M_H"));
                    item.setMarginHold(XmlElementUtils.getChildText(rawItemInfo, "M_H"));
                    item.setWithdrawTimePrice(XmlElementUtils.getChildText(rawItemInfo, "W_D_T_P"));
                    item.setWithdrawStopLossPrice(XmlElementUtils.getChildText(rawItemInfo, "W_D_S_L_P"));
                    item.setWithdrawStopProfitPrice(XmlElementUtils.getChildText(rawItemInfo, "W_D_S_P_P"));
                    item.setBuyOpenPrice(XmlElementUtils.getChildText(rawItemInfo, "B_O_P"));
                    item.setBuyLimitPrice(XmlElementUtils.getChildText(rawItemInfo, "B_L_P"));
                    item.setBuyExtraOpenPrice(XmlElementUtils.getChildText(rawItemInfo, "B_X_O_P"));
                    item.setBuySl(XmlElementUtils.getChildText(rawItemInfo, "B_S_L"));
                    item.setBuySp(XmlElementUtils.getChildText(rawItemInfo, "B_S_P"));
                    item.setSellOpenPrice(XmlElementUtils.getChildText(rawItemInfo, "S_O_P"));
                    item.setSellLimitPrice(XmlElementUtils.getChildText(rawItemInfo, "S_L_P"));
                    item.setSellExtraOpenPrice(XmlElementUtils.getChildText(rawItemInfo, "S_X_O_P"));
                    item.setSellSl(XmlElementUtils.getChildText(rawItemInfo, "S_S_L"));
                    item.setSellSp(XmlElementUtils.getChildText(rawItemInfo, "S_S_P"));
                    item.setBuyPrevDayDeal(XmlElementUtils.getChildText(rawItemInfo, "B_P_D_D"));
                    item.setSellPrevDayDeal(XmlElementUtils.getChildText(rawItemInfo, "S_P_D_D"));
                    item.setStopLossPrice(XmlElementUtils.getChildText(rawItemInfo, "STOP_L_P"));
                    item.setStopProfitPrice(XmlElementUtils.getChildText(rawItemInfo, "STOP_P_P"));
                    item.setExtraOpenSellDelta(XmlElementUtils.getChildText(rawItemInfo, "X_O_S_D_D"));
                    item.setExtraOpenBuyDelta(XmlElementUtils.getChildText(rawItemInfo, "X_O_B_D_D"));
                    item.setUnitOpenDeltaMin(XmlElementUtils.getChildText(rawItemInfo, "U_O_D_D_MIN"));
                    item.setUnitOpenDeltaMax(XmlElementUtils.getChildText(rawItemInfo, "U_O_D_D_MAX"));
                    item.setUnitOpenDeltaDefault(XmlElementUtils.getChildText(rawItemInfo, "U_O_D_D_DF"));
                    item.setOrderNum(XmlElementUtils.getChildText(rawItemInfo, "ORDER_NUM"));
                    item.setBuyJumpHigh(XmlElementUtils.getChildText(rawItemInfo, "B_J_H"));
                    item.setConUnit(XmlElementUtils.getChildText(rawItemInfo, "CON_U"));
                    item.setSfeAmount(XmlElementUtils.getChildText(rawItemInfo, "SFE_A"));
                    item.setTmSet(XmlElementUtils.getChildText(rawItemInfo, "TM_SET"));
                    item.setStmSet(XmlElementUtils.getChildText(rawItemInfo, "STM_SET"));
                    item.setBrdId(XmlElementUtils.getChildText(rawItemInfo, "BRDID"));
                    item.setBuyTMark(XmlElementUtils.getChildText(rawItemInfo, "B_T_M"));
                    item.setSettleUnit(XmlElementUtils.getChildText(rawItemInfo, "SETTLE_UNIT"));
                    item.setMargin(XmlElementUtils.getChildText(rawItemInfo, "MARGIN"));
                    item.setQuaStand(XmlElementUtils.getChildText(rawItemInfo, "QUA_STAND"));
                    item.setTabId(XmlElementUtils.getChildText(rawItemInfo, "TAB_ID"));
                    item.setTabName(XmlElementUtils.getChildText(rawItemInfo, "TAB_NAME"));
                    // The keys list keeps every REC in document order, while the map keeps only
                    // the last item for each key.
                    keys.add(item.getKey());
                    map.put(item.getKey(), item);
                }
                // The goods map and key list are installed only after every REC has been read. An
                // exception part-way through leaves the earlier goods untouched.
                sessionCache.setGoods(map, keys);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionCache;
    }

    public static BaseResponse parseContractList(byte[] data) {
        // Builds the per-listing quote table in the StockQuoteCache that parseHoldings reads back
        // through getQuotePrice, getQuoteByCode and getHistory.
        StockQuoteCache quoteCache = cache.getStockQuoteCache();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            quoteCache.setResultCode(Long.parseLong(result));
            quoteCache.setErrorMessage(errMessage);
            if (result.equals("0")) {
                Map<String, StockQuote> quotes = new ConcurrentHashMap<String, StockQuote>();
                List<String> keys = new ArrayList<String>();
                List<StockQuote> quote = new ArrayList<StockQuote>();
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    StockQuote stockQuote = new StockQuote();
                    // Every StockQuote gets the current channel id from the static
                    // AppConfig.channelId, so quotes parsed under one channel keep that id.
                    stockQuote.setPrice(AppConfig.channelId);
                    stockQuote.setCode(XmlElementUtils.getChildText(
                            rawItemInfo, "FIRM_ID"));
                    stockQuote.setSector(XmlElementUtils.getChildText(rawItemInfo,
                            "COMMODITY_ID"));
                    stockQuote.setChangeRate(XmlElementUtils.getChildText(
                            rawItemInfo, "BS_FLAG"));
                    stockQuote.setHigh(XmlElementUtils.getChildText(rawItemInfo,
                            "BRAND"));
                    stockQuote.setLow(XmlElementUtils.getChildText(rawItemInfo,
                            "RESCIND_FLAG"));
                    stockQuote.setOpen(XmlElementUtils.getChildText(rawItemInfo,
                            "QUOTE_TYPE"));
                    stockQuote.setVolume(XmlElementUtils.getChildText(
                            rawItemInfo, "LATE_STAPPLY_TIME"));
                    stockQuote.setAmount(XmlElementUtils.getChildText(
                            rawItemInfo, "LATE_STDELIVERY_DATE"));
                    stockQuote.setTurnover(XmlElementUtils.getChildText(
                            rawItemInfo, "DELIVERY_PREPARATION_PERIOD"));
                    stockQuote.setNote(XmlElementUtils.getChildText(rawItemInfo,
                            "YA_A"));
                    stockQuote.setPeRatio(XmlElementUtils.getChildText(rawItemInfo,
                            "TAB_ID"));
                    stockQuote.setTime(XmlElementUtils.getChildText(rawItemInfo,
                            "TAB_NAME"));
                    stockQuote.setName(XmlElementUtils.getChildText(rawItemInfo,
                            "LISTING_ID"));

                    // Each REC must contain a YARS element. If it is missing, the
                    // NullPointerException aborts the whole parse through the catch, and the cache
                    // keeps its earlier quotes.
                    Element ProductLists = (Element) rawItemInfo.getElementsByTagName("YARS").item(0);
                    int det_lists = ProductLists.getElementsByTagName("YAS").getLength();
                    List<String> tagInfo = new ArrayList<String>();

                    // The YAS entries are flattened into one list in groups of three: STEP_L,
                    // STEP_V, YA_V. Two entries give six strings, and the second entry starts at
                    // index 3.
                    for (int j = 0; j < det_lists; j++) {
                        Element det_cloo = (Element) ProductLists.getElementsByTagName("YAS").item(j);
                        tagInfo.add(XmlElementUtils.getChildText(det_cloo, "STEP_L"));
                        tagInfo.add(XmlElementUtils.getChildText(det_cloo, "STEP_V"));
                        tagInfo.add(XmlElementUtils.getChildText(det_cloo, "YA_V"));
                    }
                    stockQuote.setTags(tagInfo);

                    // The product name is looked up in the account cache from AppCache by
                    // COMMODITY_ID, with "--" when no goods entry exists.
                    SessionCache sessionCache = AppCache.getInstance().getAccountCache();
                    String productname = sessionCache.getGoods(stockQuote.getSector()) == null ? "--"
                            : sessionCache.getGoods(stockQuote.getSector()).getName();
                    stockQuote.setPrevClose(productname);

                    // The map is keyed by LISTING_ID, so a repeated id keeps the last REC. The
                    // list keeps every REC.
                    quotes.put(stockQuote.getName(), stockQuote);
                    quote.add(stockQuote);

                }
                // Sorting uses StockQuote's natural order, and the keys are taken from the sorted
                // list.
                Collections.sort(quote);
                for (int i = 0; i < quote.size(); i++)
                    keys.add(quote.get(i).getName());

                List<String> topCodes = new ArrayList<String>();
                List<String> nonTopCodes = new ArrayList<String>();
                // Stable split: keys whose RESCIND_FLAG text equals "1" move to the front, and
                // each group keeps its sorted order. Example: sorted A, B, C with only B flagged
                // gives B, A, C, and topCodes holds B.
                for (int i = 0; i < keys.size(); i++) {
                    if (quotes.get(keys.get(i)).getLow().equals("1"))
                        topCodes.add(keys.get(i));
                    else
                        nonTopCodes.add(keys.get(i));
                }
                keys.clear();
                keys.addAll(topCodes);
                keys.addAll(nonTopCodes);

                // The map, the ordered keys and the flagged subset are installed together only on
                // success.
                quoteCache.setQuotes(quotes, keys, topCodes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quoteCache;
    }

    /**
     * 解析下单等涉及账户的修改返回的Xml
     */
    public static BaseResponse parseStatus(byte[] data) {
        // Shared by all the acknowledgement parsers. It builds a fresh BaseResponse each time and
        // reads only retcode and message. If decryption or parsing fails, the response keeps its
        // default values and no error is reported.
        BaseResponse response = new BaseResponse();
        try {

            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            response.setResultCode(Long.parseLong(result));
            response.setErrorMessage(errMessage);

        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 获取员工列表
     */
    public static BaseResponse parseEmployeeList(byte[] data) {
        // Uses the cached SymbolIndex. Each REC becomes a two-element list [E_M_ID, E_M_N] passed
        // to addIndex, and nothing here clears earlier entries before adding.
        SymbolIndex symbolIndex = cache.getSymbolIndex();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            symbolIndex.setResultCode(Long.parseLong(result));
            symbolIndex.setErrorMessage(errMessage);
            if (result.equals("0")) {
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                NodeList list = resultList.getElementsByTagName("REC");
                int listCount = list.getLength();
                for (int i = 0; i < listCount; i++) {
                    Element rawItemInfo = (Element) list.item(i);
                    List<String> item = new ArrayList<String>();
                    item.add(XmlElementUtils.getChildText(rawItemInfo, "E_M_ID"));
                    item.add(XmlElementUtils
                            .getChildText(rawItemInfo, "E_M_N"));
                    symbolIndex.addIndex(item);
                }
            }
        } catch (Exception e) {
        }
        return symbolIndex;
    }

    /**
     * 获取PRODUCT LIST
     */
    public static TagList parseProductList(byte[] data) {
        // A fresh TagList is built on each call. Tags are added straight into the list returned by
        // getTags, so that getter must return the list the object actually holds.
        TagList tagList = new TagList();
        try {
            Element root = parseRepElement(decryptResponse(data));
            String result = root.getAttribute("retcode");
            String errMessage = root.getAttribute("message");
            tagList.setResultCode(Long.parseLong(result));
            tagList.setErrorMessage(errMessage);
            if (result.equals("0")) {
                Element resultList = (Element) root.getElementsByTagName(
                        "RESULTLIST").item(0);
                List<Tag> tags = tagList.getTags();
                // The count and each item come from the same descendant REC lookup, so index i
                // always refers to an element that exists.
                int listCount = resultList.getElementsByTagName("REC")
                        .getLength();
                for (int i = 0; i < listCount; i++) {
                    Element item = (Element) resultList.getElementsByTagName(
                            "REC").item(i);
                    Tag tag = new Tag();
                    // PRO_I, PRO_N, PRO_T and PRO_C fill label, color, count and group as plain
                    // text, in document order.
                    tag.setLabel(XmlElementUtils.getChildText(item, "PRO_I"));
                    tag.setColor(XmlElementUtils.getChildText(item, "PRO_N"));
                    tag.setCount(XmlElementUtils.getChildText(item, "PRO_T"));
                    tag.setGroup(XmlElementUtils.getChildText(item, "PRO_C"));
                    tags.add(tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagList;
    }

}
