/*
 * Turns encrypted reply bytes from the report calls into model objects. Each parse method decrypts
 * the bytes, parses the root element and copies retcode and message onto a fresh response. Only
 * when retcode is the string "0" does it read the summary children of the root and walk every REC
 * under the first RESULTLIST, building one model object per record. Any exception is swallowed, so
 * the method still returns its response holding whatever was set before the failure.
 * isInterestCustomer matches cached status items on the name and value fields, which
 * parseReportVersion fills from TYPE and KEYWORD. Its answer decides whether fund records keep an
 * interest amount.
 */
package com.midalin.core.utils.procotol;

import android.text.TextUtils;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.Basket;
import com.midalin.core.model.http.BasketItem;
import com.midalin.core.model.http.EntrustResponse;
import com.midalin.core.model.http.ListItem;
import com.midalin.core.model.http.ListResponse;
import com.midalin.core.model.http.OrderBook;
import com.midalin.core.model.http.OrderDetail;
import com.midalin.core.model.http.OrderRequest;
import com.midalin.core.model.http.PositionRecord;
import com.midalin.core.model.http.QueryResponse;
import com.midalin.core.model.http.Record;
import com.midalin.core.model.http.RecordList;
import com.midalin.core.utils.XmlElementUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 报表查询应答解析器
 */
public class ReportResponseParser extends BaseResponseParser {

    /**
     * 获取报表版本及参数项
     */
    public static ListResponse parseReportVersion(byte[] data) {
        // Created before the try, so the caller always gets a non-null response even when
        // decryption or parsing fails.
        ListResponse response = new ListResponse();
        try {
            // Decryption comes before XML parsing. If either fails, the catch is reached with code
            // and message still unset.
            byte[] outData = decryptResponse(data);
            Element root = parseRepElement(outData);
            String code = root.getAttribute("retcode");
            String message = root.getAttribute("message");
            // A missing retcode attribute reads as an empty string, which makes parseLong throw.
            // The catch then leaves both code and message unset.
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(message);
            // Non-zero codes stop here with only code and message filled, leaving version and
            // items unset.
            if (code.equals("0")) {
                response.setVersion(XmlElementUtils.getChildText(root, "VERSION"));
                List<ListItem> items = new ArrayList<ListItem>();
                // If the reply has no RESULTLIST, item(0) is null and the next line throws. The
                // version set above is kept, but items stay unset.
                Element resultList = (Element) root.getElementsByTagName("RESULTLIST").item(0);
                // getElementsByTagName matches REC at any depth below RESULTLIST, in document
                // order, so record order follows the reply.
                NodeList recList = resultList.getElementsByTagName("REC");
                int recCount = recList.getLength();
                for (int i = 0; i < recCount; i++) {
                    Element rec = (Element) recList.item(i);
                    ListItem item = new ListItem();
                    // TYPE, KEYWORD and VALUE land in name, value and remark. These are the same
                    // three fields isInterestCustomer reads from cached items.
                    item.setName(XmlElementUtils.getChildText(rec, "TYPE"));
                    item.setValue(XmlElementUtils.getChildText(rec, "KEYWORD"));
                    item.setRemark(XmlElementUtils.getChildText(rec, "VALUE"));
                    items.add(item);
                }
                response.setItems(items);
            }
        } catch (Exception e) {
            // Ignore
        }
        // A swallowed failure still reaches this return, so a partly filled response is possible.
        // Callers should check code before trusting the other fields.
        return response;
    }

    /**
     * 查询成交明细
     */
    public static QueryResponse parseClearingSummary(byte[] data) {
        QueryResponse response = new QueryResponse();
        try {
            byte[] outData = decryptResponse(data);
            Element root = parseRepElement(outData);
            String code = root.getAttribute("retcode");
            String message = root.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(message);

            // Summary totals and records are read only for retcode "0". Other codes return with
            // just code and message.
            if (code.equals("0")) {
                response.setTotalRecords(XmlElementUtils.getChildText(root, "TTLREC"));

                // 成交资金、数量、手续费、保证金、平仓盈亏、实际盈亏合计
                response.setTradeFundsSum(XmlElementUtils.getChildText(root, "TRADEFUNDS_SUM"));
                response.setQuantitySum(XmlElementUtils.getChildText(root, "QUANTITY_SUM"));
                response.setTradeFeeSum(XmlElementUtils.getChildText(root, "TRADEFEE_SUM"));
                // This root MARGIN_SUM is replaced by the total computed from the records after a
                // complete loop. It survives only if something throws before then.
                response.setMarginSum(XmlElementUtils.getChildText(root, "MARGIN_SUM"));
                response.setClosePlSum(XmlElementUtils.getChildText(root, "CLOSEPL_SUM"));
                response.setRealPlSum(XmlElementUtils.getChildText(root, "REALPL_SUM"));

                List<PositionRecord> records = new ArrayList<PositionRecord>();
                // A reply without RESULTLIST throws on the next line after the root totals are
                // set, leaving records unset and the root MARGIN_SUM in place.
                Element resultList = (Element) root.getElementsByTagName("RESULTLIST").item(0);
                NodeList recList = resultList.getElementsByTagName("REC");
                int recCount = recList.getLength();

                // Running total of the per-record MARGIN values, starting from zero at scale 2.
                BigDecimal marginSum = new BigDecimal("0.00");

                for (int i = 0; i < recCount; i++) {
                    Element rec = (Element) recList.item(i);

                    PositionRecord record = new PositionRecord();

                    record.setClearDate(XmlElementUtils.getChildText(rec, "CLEAR_DATE"));
                    record.setMemberNo(XmlElementUtils.getChildText(rec, "SMEMBERNO"));
                    record.setFirmType(XmlElementUtils.getChildText(rec, "FIRMTYPE_HANG"));
                    record.setMemberName(XmlElementUtils.getChildText(rec, "SMEMBERNAME"));
                    record.setTradeType(XmlElementUtils.getChildText(rec, "TRADE_TYPE"));
                    record.setBsFlag(XmlElementUtils.getChildText(rec, "BS_FLAG"));
                    record.setOcFlag(XmlElementUtils.getChildText(rec, "OC_FLAG"));
                    record.setTradeNo(XmlElementUtils.getChildText(rec, "TRADE_NO"));
                    record.setDeliveryNo(XmlElementUtils.getChildText(rec, "DELIVERY_NO"));
                    record.setOrderNo(XmlElementUtils.getChildText(rec, "ORDER_NO"));
                    record.setHoldNo(XmlElementUtils.getChildText(rec, "HOLD_NO"));
                    record.setHoldTime(XmlElementUtils.getChildText(rec, "HOLD_TIME"));
                    record.setCommodityName(XmlElementUtils.getChildText(rec, "COMMODITY_NAME"));
                    record.setQuantity(XmlElementUtils.getChildText(rec, "QUANTITY"));
                    record.setTradeFunds(XmlElementUtils.getChildText(rec, "TRADE_FUNDS"));

                    // 保证金, 同时累加到总保证金
                    record.setMargin(XmlElementUtils.getChildText(rec, "MARGIN"));
                    // Null or empty margins are skipped rather than counted as zero. A non-numeric
                    // margin makes BigDecimal throw, which aborts the loop, so neither records nor
                    // the computed sum are stored.
                    if (!TextUtils.isEmpty(record.getMargin())) {
                        marginSum = marginSum.add(new BigDecimal(record.getMargin()));
                    }

                    record.setMarginLevel(XmlElementUtils.getChildText(rec, "MARGIN_LEVEL"));
                    record.setOpenPrice(XmlElementUtils.getChildText(rec, "OPEN_PRICE"));
                    record.setHoldPrice(XmlElementUtils.getChildText(rec, "HOLD_PRICE"));
                    record.setPrice(XmlElementUtils.getChildText(rec, "PRICE"));
                    // 平仓盈亏
                    record.setClosePl(XmlElementUtils.getChildText(rec, "CLOSE_PL"));
                    // 实际盈亏
                    record.setRealPl(XmlElementUtils.getChildText(rec, "REAL_PL"));
                    record.setTradeFee(XmlElementUtils.getChildText(rec, "TRADE_FEE"));

                    record.setOperateType(XmlElementUtils.getChildText(rec, "OPERATE_TYPE"));
                    record.setOperator(XmlElementUtils.getChildText(rec, "OPERATOR"));
                    records.add(record);
                }
                response.setRecords(records);
                // Overwrites the root MARGIN_SUM with the computed total rounded half-up to two
                // places. For example, margins "10.005" and "2.1" add to 12.105 and become
                // "12.11".
                response.setMarginSum(marginSum.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            }
        } catch (Exception e) {
            // Ignore
        }

        return response;
    }

    /**
     * 查询持仓统计汇总
     */
    public static EntrustResponse parseHoldingSummary(byte[] data) {
        EntrustResponse response = new EntrustResponse();
        try {
            byte[] outData = decryptResponse(data);
            Element root = parseRepElement(outData);
            String code = root.getAttribute("retcode");
            String message = root.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(message);
            // For retcode "0", the four root totals are copied as sent and are not recomputed from
            // the records below.
            if (code.equals("0")) {
                response.setTotalRecords(XmlElementUtils.getChildText(root, "TTLREC"));
                // 持仓数量
                response.setHoldQtySum(XmlElementUtils.getChildText(root, "HOLDQTY_SUM"));
                // 持仓盈亏
                response.setHoldPlSum(XmlElementUtils.getChildText(root, "HOLDPL_SUM"));
                // 汇总的持仓保证金
                response.setHoldMarginSum(XmlElementUtils.getChildText(root, "HOLDMARGIN_SUM"));
                // 汇总的延期费
                response.setDelayFeeSum(XmlElementUtils.getChildText(root, "DELAYFEE_SUM"));

                List<OrderDetail> records = new ArrayList<OrderDetail>();
                // A reply without RESULTLIST throws on the next line after the totals are set, so
                // records stay unset.
                Element resultList = (Element) root.getElementsByTagName("RESULTLIST").item(0);
                NodeList recList = resultList.getElementsByTagName("REC");
                int recCount = recList.getLength();
                for (int i = 0; i < recCount; i++) {
                    Element rec = (Element) recList.item(i);
                    OrderDetail record = new OrderDetail();
                    // 清算日期
                    record.setClearDate(XmlElementUtils.getChildText(rec, "CLEAR_DATE"));
                    // 交易组织
                    record.setFirmType(XmlElementUtils.getChildText(rec, "FIRMTYPE_HANG"));
                    // 会员代码
                    record.setMemberNo(XmlElementUtils.getChildText(rec, "SMEMBERNO"));
                    // 会员名称
                    record.setMemberName(XmlElementUtils.getChildText(rec, "SMEMBERNAME"));
                    // 持仓单号
                    record.setHoldNo(XmlElementUtils.getChildText(rec, "HOLD_NO"));
                    // 持仓时间
                    record.setHoldTime(XmlElementUtils.getChildText(rec, "HOLD_TIME"));
                    // 商品名称
                    record.setCommodityName(XmlElementUtils.getChildText(rec, "COMMODITY_NAME"));
                    // 买卖标志
                    record.setBsFlag(XmlElementUtils.getChildText(rec, "BS_FLAG"));
                    // 持仓量
                    record.setHoldQty(XmlElementUtils.getChildText(rec, "HOLD_QTY"));
                    // 建仓价
                    record.setOpenPrice(XmlElementUtils.getChildText(rec, "OPEN_PRICE"));
                    // 持仓价
                    record.setHoldPrice(XmlElementUtils.getChildText(rec, "HOLD_PRICE"));
                    // 清算价
                    record.setClearPrice(XmlElementUtils.getChildText(rec, "CLEAR_PRICE"));
                    // 持仓盈亏
                    record.setHoldPl(XmlElementUtils.getChildText(rec, "HOLD_PL"));
                    // 持仓保证金
                    record.setHoldMargin(XmlElementUtils.getChildText(rec, "HOLD_MARGIN"));
                    // 持仓保证金率
                    record.setHoldMarginRate(XmlElementUtils.getChildText(rec, "HOLD_MARGIN_RATE"));
                    // 延期费
                    record.setDelayFee(XmlElementUtils.getChildText(rec, "DELAY_FEE"));
                    // 最后交割日
                    record.setLastDeliveryDate(XmlElementUtils.getChildText(rec, "LAST_DELIVERY_DATE"));
                    records.add(record);
                }
                // Records are stored only after every REC has been read, so a failure mid-loop
                // stores none of them.
                response.setRecords(records);
            }
        } catch (Exception e) {
            // Ignore
        }
        return response;
    }

    /**
     * 查询资金统计汇总
     */
    public static OrderBook parseFundSummary(byte[] data) {
        OrderBook response = new OrderBook();
        try {
            byte[] outData = decryptResponse(data);
            Element root = parseRepElement(outData);
            String code = root.getAttribute("retcode");
            String message = root.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(message);

            // OrderBook's generic setters carry the fund totals. For example, accountId holds
            // TTLREC, symbol holds FUNDIO_SUM, market holds CLOSEPL_SUM and bids holds MARGIN_SUM,
            // so code reading this response must use the same mapping.
            if (code.equals("0")) {
                // 记录数
                response.setAccountId(XmlElementUtils.getChildText(root, "TTLREC"));
                // 出入金合计
                response.setSymbol(XmlElementUtils.getChildText(root, "FUNDIO_SUM"));
                // 平仓盈亏合计
                response.setMarket(XmlElementUtils.getChildText(root, "CLOSEPL_SUM"));
                // 持仓盈亏合计
                response.setPrice(XmlElementUtils.getChildText(root, "HOLDPL_SUM"));
                // 交割盈亏合计
                response.setQuantity(XmlElementUtils.getChildText(root, "DELIVERYPL_SUM"));
                // 盈亏合计
                response.setSide(XmlElementUtils.getChildText(root, "SUMPL_SUM"));
                // 手续费合计
                response.setStatus(XmlElementUtils.getChildText(root, "TRADEFEE_SUM"));
                // 延期费合计
                response.setTime(XmlElementUtils.getChildText(root, "DELAYFEE_SUM"));
                // 违约罚息合计
                response.setRemark(XmlElementUtils.getChildText(root, "DEFAULTFINE_SUM"));
                // 清算货款合计
                response.setCurrency(XmlElementUtils.getChildText(root, "PAYMENT_SUM"));
                // 保证金占用合计
                response.setBids(XmlElementUtils.getChildText(root, "MARGIN_SUM"));
                // 预估交收保证金合计
                response.setAsks(XmlElementUtils.getChildText(root, "DELIVERYMARGIN_SUM"));

                List<OrderRequest> records = new ArrayList<OrderRequest>();
                // As in the other parsers, a missing RESULTLIST throws after the totals are set
                // and leaves the record list unset.
                Element resultList = (Element) root.getElementsByTagName("RESULTLIST").item(0);
                NodeList recList = resultList.getElementsByTagName("REC");
                int recCount = recList.getLength();
                for (int i = 0; i < recCount; i++) {
                    Element rec = (Element) recList.item(i);
                    OrderRequest record = new OrderRequest();
                    // 清算日期
                    record.setClearDate(XmlElementUtils.getChildText(rec, "CLEAR_DATE"));
                    // 上日结算准备金
                    record.setLastCapital(XmlElementUtils.getChildText(rec, "LAST_CAPITAL"));
                    // 出金金额
                    record.setFundOut(XmlElementUtils.getChildText(rec, "FUNDOUT"));
                    // 入金金额
                    record.setFundIn(XmlElementUtils.getChildText(rec, "FUNDIN"));
                    // 出入金
                    record.setFundIo(XmlElementUtils.getChildText(rec, "FUNDIO"));
                    // 行情费用
                    record.setQuotePointFee(XmlElementUtils.getChildText(rec, "QUOTEPOINTFEE"));
                    // 平仓盈亏挂单冻结金额
                    record.setClosePlHang(XmlElementUtils.getChildText(rec, "CLOSEPL_HANG"));
                    // 平仓盈亏提取的金额
                    record.setClosePlTake(XmlElementUtils.getChildText(rec, "CLOSEPL_TAKE"));
                    // 平仓盈亏
                    record.setClosePl(XmlElementUtils.getChildText(rec, "CLOSE_PL"));
                    // 持仓盈亏挂单冻结金额
                    record.setHoldPlHang(XmlElementUtils.getChildText(rec, "HOLDPL_HANG"));
                    // 持仓盈亏提取的金额
                    record.setHoldPlTake(XmlElementUtils.getChildText(rec, "HOLDPL_TAKE"));
                    // 持仓盈亏
                    record.setHoldPl(XmlElementUtils.getChildText(rec, "HOLD_PL"));
                    // 交割盈亏交割申请冻结金额
                    record.setSettlePlHang(XmlElementUtils.getChildText(rec, "SETTLEPL_HANG"));
                    // 交割盈亏提取的金额
                    record.setSettlePlTake(XmlElementUtils.getChildText(rec, "SETTLEPL_TAKE"));
                    // 交割盈亏
                    record.setDeliveryPl(XmlElementUtils.getChildText(rec, "DELIVERY_PL"));
                    // 盈亏小计
                    record.setSumPl(XmlElementUtils.getChildText(rec, "SUM_PL"));
                    // 手续费
                    record.setTradeFee(XmlElementUtils.getChildText(rec, "TRADE_FEE"));
                    // 延期费出入冻结的金额
                    record.setDelayFeePay(XmlElementUtils.getChildText(rec, "DELAYFEE_PAY"));
                    // 延期费扣取的金额
                    record.setDelayFeeTake(XmlElementUtils.getChildText(rec, "DELAYFEE_TAKE"));
                    // 延期费
                    record.setDelayFee(XmlElementUtils.getChildText(rec, "DELAY_FEE"));
                    // 违约罚息暂时冻结的金额
                    record.setDefaultFineP(XmlElementUtils.getChildText(rec, "DEFAULTFINE_P"));
                    // 违约罚息收取的金额
                    record.setDefaultFineG(XmlElementUtils.getChildText(rec, "DEFAULTFINE_G"));
                    // 违约罚息
                    record.setDefaultFine(XmlElementUtils.getChildText(rec, "DEFAULTFINE"));
                    // 货款交收申请冻结金额
                    record.setPaymentP(XmlElementUtils.getChildText(rec, "PAYMENT_P"));
                    // 货款交收收取的金额
                    record.setPaymentG(XmlElementUtils.getChildText(rec, "PAYMENT_G"));
                    // 货款
                    record.setPayment(XmlElementUtils.getChildText(rec, "PAYMENT"));
                    // 保证金占用
                    record.setMargin(XmlElementUtils.getChildText(rec, "MARGIN"));
                    // 预估交收保证金
                    record.setDeliveryMargin(XmlElementUtils.getChildText(rec, "DELIVERY_MARGIN"));
                    // 帐户资金合计情况
                    record.setCapital(XmlElementUtils.getChildText(rec, "CAPITAL"));
                    // 风险度
                    record.setRiskRate(XmlElementUtils.getChildText(rec, "RISK_RATE"));
                    // isInterestCustomer runs once per record and reads the cache each time. If
                    // the cached item list is null, its loop throws; the catch here swallows it,
                    // and no records are stored.
                    record.setInterestCustomer(isInterestCustomer());
                    // 如果为利息客户, 获取利息项
                    if (record.isInterestCustomer()) {
                        record.setInterest(XmlElementUtils.getChildText(rec, "INTEREST"));
                    } else {
                        // Customers without interest get an empty string, so any INTEREST value in
                        // the reply is ignored for them.
                        record.setInterest("");
                    }
                    // 可取金额
                    record.setMoneyAmount(XmlElementUtils.getChildText(rec, "MOENYAMOUNT"));
                    // 账户冻结资金划转
                    record.setFrozenTransfer(XmlElementUtils.getChildText(rec, "FROZENTRANSFER"));
                    records.add(record);
                }
                // The per-record fund rows are stored through setLevels; OrderBook has no separate
                // record setter in use here.
                response.setLevels(records);

            }
        } catch (Exception e) {
            // Ignore
        }

        return response;
    }

    /**
     * Scans cached status items for the first one whose value is "Interest" and whose name is
     * "Def_C_Customer". That item alone decides the result: true only when its remark is exactly
     * "1", so a remark of "0" or null gives false. No match also gives false. There is no try
     * here, so a null item list throws to the caller.
     */
    public static boolean isInterestCustomer() {
        List<ListItem> paramsItems = AppCache.getInstance().getStatusCache().getItems();
        for (ListItem paramsItem : paramsItems) {
            // The constants sit on the left of equals, so items with a null name or value are
            // skipped without throwing.
            if ("Interest".equals(paramsItem.getValue()) && "Def_C_Customer".equals(paramsItem.getName())) {
                String value = paramsItem.getRemark();
                if ("1".equals(value)) {
                    return true;
                }
                // Once the first match is found, later items are not checked, even if one of them
                // has remark "1".
                return false;
            }
        }
        return false;
    }

    /**
     * 查询资金、出入金流水
     */
    public static Basket parseFundFlow(byte[] data) {
        Basket response = new Basket();
        try {
            byte[] outData = decryptResponse(data);
            Element root = parseRepElement(outData);
            String code = root.getAttribute("retcode");
            String message = root.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(message);
            // Basket's fields carry the flow summary: name holds TTLREC and id holds AMOUNT_SUM,
            // whose sign is kept as sent.
            if (code.equals("0")) {
                response.setName(XmlElementUtils.getChildText(root, "TTLREC"));
                // 合计(分为正负)
                response.setId(XmlElementUtils.getChildText(root, "AMOUNT_SUM"));
                List<BasketItem> records = new ArrayList<BasketItem>();
                Element resultList = (Element) root.getElementsByTagName("RESULTLIST").item(0);
                NodeList recList = resultList.getElementsByTagName("REC");
                // With no REC elements the loop does nothing, and an empty list is still stored.
                int recCount = recList.getLength();
                for (int i = 0; i < recCount; i++) {
                    Element rec = (Element) recList.item(i);
                    BasketItem record = new BasketItem();
                    // BasketItem's symbol holds the clearing date. Market and remark below hold
                    // OPR_CODE and CREATE_TIME.
                    record.setSymbol(XmlElementUtils.getChildText(rec, "CLEAR_DATE"));
                    // 金额
                    record.setName(XmlElementUtils.getChildText(rec, "AMOUNT"));
                    // 余额
                    record.setQuantity(XmlElementUtils.getChildText(rec, "BALANCE"));
                    // 资金流向
                    record.setPrice(XmlElementUtils.getChildText(rec, "FUND_FLOW"));
                    // 凭证号
                    record.setSide(XmlElementUtils.getChildText(rec, "VOUCHER_NO"));
                    record.setMarket(XmlElementUtils.getChildText(rec, "OPR_CODE"));
                    record.setRemark(XmlElementUtils.getChildText(rec, "CREATE_TIME"));
                    records.add(record);
                }
                response.setItems(records);
            }
        } catch (Exception e) {
            // Ignore
        }
        return response;
    }

    /**
     * 获取机构公告
     */
    public static RecordList parseInstitutionNotices(byte[] data) {
        RecordList response = new RecordList();
        try {
            byte[] outData = decryptResponse(data);
            Element root = parseRepElement(outData);
            String code = root.getAttribute("retcode");
            String message = root.getAttribute("message");
            response.setCode(Long.parseLong(code));
            response.setErrorMessage(message);
            if (code.equals("0")) {
                // Records are added into the list returned by getRecords, with no setter call
                // afterwards. If that list is null, the first add throws and the catch leaves the
                // response without notices.
                List<Record> records = response.getRecords();
                Element resultList = (Element) root.getElementsByTagName("RESULTLIST").item(0);
                NodeList recList = resultList.getElementsByTagName("REC");
                int recCount = recList.getLength();
                for (int i = 0; i < recCount; i++) {
                    Element rec = (Element) recList.item(i);
                    Record record = new Record();
                    // Record's generic fields carry each notice: key is the institution id, value
                    // the content, source the publisher, comment the send time and unit the title.
                    record.setKey(XmlElementUtils.getChildText(rec, "INSTITUTION_ID"));
                    record.setValue(XmlElementUtils.getChildText(rec, "INSTITUTION_CONTENT"));
                    record.setSource(XmlElementUtils.getChildText(rec, "PUBLISH"));
                    record.setComment(XmlElementUtils.getChildText(rec, "SEND_TIME"));
                    record.setUnit(XmlElementUtils.getChildText(rec, "TITLE"));
                    records.add(record);
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return response;
    }

}
