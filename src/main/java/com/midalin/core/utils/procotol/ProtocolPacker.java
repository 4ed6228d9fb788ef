/*
 * Builds request packets in two forms: XML-like text bodies and little-endian binary frames. Text
 * builders append a header from buildRequestHeader naming the operation, usually a session block
 * from buildUserSession, operation-specific tags and buildClosingTags, then encode as UTF-8. Most
 * pass the bytes to encryptRequest with false. Binary builders write a short type code,
 * length-prefixed strings and longs into an exactly sized ByteBuffer; three of them call
 * encryptRequest with true. Several builders read shared state from ResponseFactory, so that state
 * must be filled before they run. Exceptions thrown inside a builder's try block are caught and
 * become an empty array, so a zero-length result means the build failed.
 */
package com.midalin.core.utils.procotol;

import com.midalin.core.model.http.StatusResponse;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.encryption.PacketEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 协议打包器 - 负责将请求数据打包为二进制格式
 */
public class ProtocolPacker extends BaseRequestBuilder {
    /**
     * 计算所有字节数组的总长度
     */
    private static int totalLength(byte[]... arrays) {
        // Adds the length of each array; with no arguments the result is 0, and a null element
        // throws NullPointerException. Both callers in this class pass a single array, so the
        // result equals that array's length.
        int total = 0;
        for (byte[] arr : arrays) {
            total += arr.length;
        }
        return total;
    }

    /**
     * 构建心跳包
     */
    public static byte[] buildHeartbeat(byte flag) {
        // Both objects come from shared ResponseFactory state. A null token, remark or status
        // object fails at the first dereference inside the try block, and the method returns an
        // empty array.
        ResponseData responseData = ResponseFactory.getResponseData();
        StatusResponse statusResponse = ResponseFactory.getStatusResponse();
        try {
            byte[] clientId = responseData.getToken().getBytes(StandardCharsets.UTF_8);
            byte[] appVersion = responseData.getRemark().getBytes(StandardCharsets.UTF_8);
            // Both reserved fields are empty, so each adds only its 2-byte zero length prefix to
            // the frame.
            byte[] reserved1 = "".getBytes(StandardCharsets.UTF_8);
            byte[] reserved2 = "".getBytes(StandardCharsets.UTF_8);
            // The size mirrors the writes below one by one: type (2), clientId length (2) and
            // bytes, request and response times (16), appVersion length (2) and bytes, flag (1),
            // two empty reserved fields with 2-byte prefixes, and update time (8). A 10-byte token
            // and 5-byte remark give 2+2+10+16+2+5+1+2+0+2+0+8 = 50 bytes. A field added below
            // without enlarging this causes BufferOverflowException, and the method then returns
            // an empty array.
            ByteBuffer buf = ByteBuffer.allocate(2 + 2 + clientId.length + 16 + 2 + appVersion.length + 1 + 2 + reserved1.length + 2 + reserved2.length + 8);
            // The byte order must be set before the first multi-byte put; every putShort and
            // putLong after this is written little-endian.
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putShort((short) 7);
            // The length prefix is 16 bits wide, so the encoded token must stay within the short
            // range for the prefix to match the bytes that follow.
            buf.putShort((short) clientId.length);
            buf.put(clientId);
            buf.putLong(statusResponse.getRequestTime());
            buf.putLong(statusResponse.getResponseTime());
            buf.putShort((short) appVersion.length);
            buf.put(appVersion);
            buf.put(flag);
            buf.putShort((short) reserved1.length);
            buf.put(reserved1);
            buf.putShort((short) reserved2.length);
            buf.put(reserved2);
            buf.putLong(statusResponse.getUpdateTime());
            // The allocation exactly matches the bytes written, so buf.array() has no unused tail.
            // In this class true is passed for binary frames and false for text bodies.
            return encryptRequest(buf.array(), true);
        } catch (Exception e) {
            // The stack trace goes to standard error and the caller gets an empty array instead of
            // an exception.
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * 构建交易查询请求
     */
    public static byte[] buildTradeQuery(String orderStatus, String commodity, String startRecordNum, String ot, String order_no, String maxReturnRecNum) {
        try {
            // Each null argument is replaced by an empty tag. Other values are inserted verbatim
            // with no escaping, so their text becomes part of the markup.
            StringBuilder request = new StringBuilder();
            // The fixed order is header, session block, fields, closing tags. The closing tags
            // must come last to end the structure the header opens.
            request.append(buildRequestHeader("tradequery"));
            request.append(buildUserSession());
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            // Parameter-to-tag mapping: orderStatus goes to BUY_SELL, order_no to OTHER_ID and ot
            // to OR_OC.
            request.append("<BUY_SELL>").append(orderStatus == null ? "" : orderStatus).append("</BUY_SELL>");
            request.append("<COMMODITY_ID>").append(commodity == null ? "" : commodity).append("</COMMODITY_ID>");
            request.append("<OTHER_ID>").append(order_no == null ? "" : order_no).append("</OTHER_ID>");
            request.append("<STARTNUM>").append(startRecordNum == null ? "" : startRecordNum).append("</STARTNUM>");
            request.append("<RECCNT>").append(maxReturnRecNum == null ? "" : maxReturnRecNum).append("</RECCNT>");
            // SORTFLD is left empty and ISDESC fixed at 0, so callers cannot choose the sort.
            request.append("<SORTFLD></SORTFLD>");
            request.append("<ISDESC>0</ISDESC>");
            request.append("<OR_OC>").append(ot == null ? "" : ot).append("</OR_OC>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Builds the my_order_query body. Each null argument becomes an empty tag. Mapping:
     * orderStatus to BUY_SELL, rec to RECCNT, orderType to OR_TP, ot to OR_ST, order_place to
     * OR_OC and serial to OTHER_ID, with UT fixed at 0. Unlike the trade query, A_N and P_P are
     * written last, just before the closing tags.
     */
    public static byte[] buildMyOrderQuery(String orderStatus, String order_no, String commodity, String startRecordNum, String rec, String orderType, String ot, String order_place, String serial) {
        try {
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("my_order_query"));
            request.append(buildUserSession());
            request.append("<BUY_SELL>").append(orderStatus == null ? "" : orderStatus).append("</BUY_SELL>");
            request.append("<ORDER_NO>").append(order_no == null ? "" : order_no).append("</ORDER_NO>");
            request.append("<COMMODITY_ID>").append(commodity == null ? "" : commodity).append("</COMMODITY_ID>");
            request.append("<STARTNUM>").append(startRecordNum == null ? "" : startRecordNum).append("</STARTNUM>");
            request.append("<RECCNT>").append(rec == null ? "" : rec).append("</RECCNT>");
            request.append("<SORTFLD></SORTFLD>");
            request.append("<ISDESC>0</ISDESC>");
            request.append("<UT>0</UT>");
            request.append("<OR_TP>").append(orderType == null ? "" : orderType).append("</OR_TP>");
            request.append("<OR_ST>").append(ot == null ? "" : ot).append("</OR_ST>");
            request.append("<OR_OC>").append(order_place == null ? "" : order_place).append("</OR_OC>");
            request.append("<OTHER_ID>").append(serial == null ? "" : serial).append("</OTHER_ID>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 构建持仓查询请求
     */
    public static byte[] buildHoldingQuery(String start, String rec) {
        try {
            // start and rec fill the paging tags STARTNUM and RECCNT; null gives an empty tag.
            // Sorting is fixed as in the other queries.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("holding_query"));
            request.append(buildUserSession());
            request.append("<STARTNUM>").append(start == null ? "" : start).append("</STARTNUM>");
            request.append("<RECCNT>").append(rec == null ? "" : rec).append("</RECCNT>");
            request.append("<SORTFLD></SORTFLD>");
            request.append("<ISDESC>0</ISDESC>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Builds holding_detail_query. The parameters map as written: commodity to LISTING_ID, all to
     * STARTNUM and start to RECCNT. Each null becomes an empty tag.
     */
    public static byte[] buildHoldingDetailQuery(String commodity, String all, String start) {
        try {
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("holding_detail_query"));
            request.append(buildUserSession());
            request.append("<LISTING_ID>").append(commodity == null ? "" : commodity).append("</LISTING_ID>");
            request.append("<STARTNUM>").append(all == null ? "" : all).append("</STARTNUM>");
            request.append("<RECCNT>").append(start == null ? "" : start).append("</RECCNT>");
            request.append("<SORTFLD></SORTFLD>");
            request.append("<ISDESC>0</ISDESC>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /*
     * 设置止盈止损
     * */
    public static byte[] buildSetStopLossProfit(String orderId, String tradePlace, String loss_profit_batch, String loss, String profit) {
        try {
            // Unlike the query builders, arguments here are not checked for null.
            // StringBuilder.append with a null String writes the four characters null into the
            // tag.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("set_loss_profit"));
            request.append(buildUserSession());
            // orderId goes to H_ID, tradePlace to COMMODITY_ID and loss_profit_batch to TY.
            request.append("<H_ID>").append(orderId).append("</H_ID>");
            request.append("<COMMODITY_ID>").append(tradePlace).append("</COMMODITY_ID>");
            request.append("<TY>").append(loss_profit_batch).append("</TY>");
            request.append("<STOP_LOSS>").append(loss).append("</STOP_LOSS>");
            request.append("<STOP_PROFIT>").append(profit).append("</STOP_PROFIT>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 撤单
     */
    public static byte[] buildWithdrawOrder(String order_id) {
        try {
            // The body carries only the order number plus the empty A_N and P_P tags. A null
            // order_id is written as the text null.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("order_wd"));
            request.append(buildUserSession());
            request.append("<ORDER_NO>").append(order_id).append("</ORDER_NO>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /*
     * 撤消止盈止损单
     * */
    public static byte[] buildWithdrawStopLossProfit(String order_id, String tradePlace, String loss_profit_batch) {
        try {
            // Same layout as setting stop loss and profit, but the batch value goes into TYPE
            // rather than TY and no price tags are sent.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("withdraw_loss_profit"));
            request.append(buildUserSession());
            request.append("<H_ID>").append(order_id).append("</H_ID>");
            request.append("<COMMODITY_ID>").append(tradePlace).append("</COMMODITY_ID>");
            request.append("<TYPE>").append(loss_profit_batch).append("</TYPE>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 商品代码查询
     */
    public static byte[] buildCommodityQuery(String queryType) {
        try {
            // queryType is sent as COMMODITY_ID; null gives an empty tag, which sends the field
            // blank.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("commodity_query_new"));
            request.append(buildUserSession());
            request.append("<COMMODITY_ID>").append(queryType == null ? "" : queryType).append("</COMMODITY_ID>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 行情查询
     */
    public static byte[] buildListingQuery(String sub) {
        try {
            // sub fills LISTING_ID; null gives an empty tag.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("listing_query"));
            request.append(buildUserSession());
            request.append("<LISTING_ID>").append(sub == null ? "" : sub).append("</LISTING_ID>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 协议检测
     */
    public static byte[] buildProtocolQuery(String userId, String sessionId) {
        try {
            // No buildUserSession block is used here; USER_ID and SESSION_ID come from the
            // arguments, so the caller supplies the identity directly.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("protocal_query"));
            request.append("<USER_ID>").append(userId).append("</USER_ID>");
            request.append("<SESSION_ID>").append(sessionId).append("</SESSION_ID>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 签约
     */
    public static byte[] buildProtocolSign(String qs, String session_id, String userId, String shortPressT) {
        try {
            // Mapping: qs to USER_ID, session_id to SESSION_ID, userId to PROTOCAL_ID and
            // shortPressT to PROTOCAL_S. Nulls are written as the text null.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("protocal_sign"));
            request.append("<USER_ID>").append(qs).append("</USER_ID>");
            request.append("<SESSION_ID>").append(session_id).append("</SESSION_ID>");
            request.append("<PROTOCAL_ID>").append(userId).append("</PROTOCAL_ID>");
            request.append("<PROTOCAL_S>").append(shortPressT).append("</PROTOCAL_S>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 登录
     */
    public static byte[] buildLogon(String userId, String password, String verifyCode, String verifyToken, String logonType, String version) {
        StringBuilder request = new StringBuilder();
        // This runs before the try block and stores userId as the ResponseData message.
        // buildUnbindPhone, buildModPhonePassword, buildPhoneValidCodeWithType and buildPhoneCode
        // later read that message. A null ResponseData throws here rather than returning an empty
        // array.
        ResponseFactory.getResponseData().setMessage(userId);
        try {
            request.append(buildRequestHeader("new_logon3"));
            request.append("<USER_ID>").append(userId).append("</USER_ID>");
            // PASSWORD is sent empty. The password travels only inside the CLT_TOKEN payload
            // below.
            request.append("<PASSWORD></PASSWORD>");
            request.append("<VALID_CODE>").append(verifyCode).append("</VALID_CODE>");
            request.append("<VALID_UUID>").append(verifyToken).append("</VALID_UUID>");
            // One clock reading feeds both LOGONTIME and the encrypted token, so the two values
            // sent always agree. Reading the clock twice could make them differ.
            long timestamp = System.currentTimeMillis();
            request.append("<LOGONTIME>").append(timestamp).append("</LOGONTIME>");
            request.append("<REGISTER_WORD></REGISTER_WORD>");
            request.append("<VERSIONINFO>").append(AppConfig.getVersionInfo()).append("</VERSIONINFO>");
            request.append("<CLT_ZID></CLT_ZID><CLT_ZID_TICKET></CLT_ZID_TICKET>");
            // The token is built from userId, password and the same timestamp, and the result is
            // appended as text.
            request.append("<CLT_TOKEN>")
                    .append(PacketEncoder.buildEncryptedPayload(userId, password, timestamp))
                    .append("</CLT_TOKEN>");
            request.append("<CLT_VERSION>").append(version).append("</CLT_VERSION>");
            request.append("<LOGON_TYPE>").append(logonType).append("</LOGON_TYPE>");
            request.append("<MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            // The logon body is returned as plain UTF-8 bytes, without encryptRequest.
            return request.toString().getBytes(StandardCharsets.UTF_8);

        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 构建会话数据包
     */
    public static byte[] buildSessionPacket() {
        // The ResponseData message supplies the session_id bytes and its remark supplies a numeric
        // value. Both must be set before this call.
        ResponseData responseData = ResponseFactory.getResponseData();
        try {
            byte[] session_id = responseData.getMessage().getBytes(StandardCharsets.UTF_8);
            // Size: session_id bytes + type (2) + length byte (1) + two single bytes (2) + two
            // longs (16). A 12-byte session_id gives 12+2+1+1+1+8+8 = 33 bytes.
            ByteBuffer buf = ByteBuffer.allocate(totalLength(session_id) + 2 + 1 + 1 + 1 + 8 + 8);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putShort((short) 9);
            // The length prefix is a single byte. Lengths above 127 read as negative when the byte
            // is treated as signed, and 256 or more wrap.
            buf.put((byte) session_id.length);
            buf.put(session_id);
            buf.put((byte) -1);
            buf.put((byte) 0);
            // Long.valueOf parses the remark text. A null or non-numeric remark throws
            // NumberFormatException, which is caught below and gives an empty array.
            buf.putLong(Long.valueOf(responseData.getRemark()));
            // The last long is the session timestamp held by ResponseFactory.
            buf.putLong(ResponseFactory.getSessionTimestamp());
            return encryptRequest(buf.array(), true);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * 获取当前用户的手机验证码
     */
    public static byte[] buildPhoneCode(String userId) {
        // This line runs outside any try block, so a null ResponseData throws instead of returning
        // empty.
        ResponseData responseData = ResponseFactory.getResponseData();
        // Arguments shift on the way in: the stored message becomes USER_ID, this method's userId
        // is sent as PHONE, and PAPERSCODE is empty.
        return buildPhoneValidCodeFixedType(responseData.getMessage(), userId, "");
    }

    /**
     * 获取验证码
     *
     * @param userId     用户id
     * @param phone      手机号
     * @param papersCode 身份证号
     * @param type       验证码类型
     * @return 组包数据
     */
    public static byte[] buildPhoneValidCode(String userId, String phone,String papersCode,String type) {
        try {
            // No session block is added; identity rests only on USER_ID and the other arguments.
            // Nulls are written as the text null.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("get_phone_validcode"));
            request.append("<USER_ID>").append(userId).append("</USER_ID>");
            request.append("<PHONE>").append(phone).append("</PHONE>");
            request.append("<PAPERSCODE>").append(papersCode).append("</PAPERSCODE>");
            request.append("<TYPE>").append(type).append("</TYPE>");
            request.append("<MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 获取验证码（类型固定为 5）
     *
     * @param userId     用户id
     * @param phone      手机号
     * @param papersCode 身份证号
     * @return 组包数据
     */
    public static byte[] buildPhoneValidCodeFixedType(String userId, String phone, String papersCode) {
        try {
            // Produces the same body as buildPhoneValidCode with the type argument set to 5. TYPE
            // and MobileOrPc are written in one literal.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("get_phone_validcode"));
            request.append("<USER_ID>").append(userId).append("</USER_ID>");
            request.append("<PHONE>").append(phone).append("</PHONE>");
            request.append("<PAPERSCODE>").append(papersCode).append("</PAPERSCODE>");
            request.append("<TYPE>5</TYPE><MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 获取验证码
     *
     * @param phone      手机号
     * @param papersCode 身份证号
     * @param type       验证码类型
     * @return 组包数据
     */
    public static byte[] buildPhoneValidCodeWithType(String phone,String papersCode,String type) {
        try {
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("get_phone_validcode"));
            // USER_ID comes from the stored ResponseData message, so buildLogon or another setter
            // must run first. A null ResponseData fails inside the try block and gives an empty
            // array.
            request.append("<USER_ID>").append(ResponseFactory.getResponseData().getMessage()).append("</USER_ID>");
            request.append("<PHONE>").append(phone).append("</PHONE>");
            request.append("<PAPERSCODE>").append(papersCode).append("</PAPERSCODE>");
            request.append("<TYPE>").append(type).append("</TYPE>");
            request.append("<MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }
    /**
     * 绑定手机
     *
     * @param phone     手机号
     * @param code      验证码
     * @param type      TYPE
     * @param operateIp ip
     * @return 组包数据
     */
    public static byte[] buildBindPhone(String phone, String code,String type,String operateIp) {
        try {
            // Identity comes from buildUserSession, unlike unbinding, which writes USER_ID from
            // the stored message.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("bind_phone"));
            request.append(buildUserSession());
            request.append("<PHONE>").append(phone).append("</PHONE>");
            request.append("<VALIDCODE>").append(code).append("</VALIDCODE>");
            request.append("<TYPE>").append(type).append("</TYPE>");
            request.append("<OPERATEIP>").append(operateIp).append("</OPERATEIP>");
            request.append("<MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 解绑手机
     *
     * @param phone     手机号（未使用）
     * @param code      验证码
     * @param operateIp ip
     * @return 组包数据
     */
    public static byte[] buildUnbindPhone(String phone, String code,String operateIp) {
        try {
            // No PHONE tag is written. The request is identified by the stored message as USER_ID
            // plus the code.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("unbind_phone"));
            request.append("<USER_ID>").append(ResponseFactory.getResponseData().getMessage()).append("</USER_ID>");
            request.append("<VALIDCODE>").append(code).append("</VALIDCODE>");
            request.append("<OPERATEIP>").append(operateIp).append("</OPERATEIP>");
            request.append("<MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 修改登录密码
     *
     * @param userId      用户id
     * @param validCode   验证码
     * @param newPassword 新密码
     * @param operateIp   ip
     * @return 组包数据
     */
    public static byte[] buildModLoginPassword(String userId, String validCode,String newPassword,String operateIp) {
        try {
            // No session block is added; the user is identified by the userId argument together
            // with the validation code.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("mod_login_pwd"));
            request.append("<USER_ID>").append(userId).append("</USER_ID>");
            request.append("<VALIDCODE>").append(validCode).append("</VALIDCODE>");
            request.append("<NEWPASSWORD>").append(newPassword).append("</NEWPASSWORD>");
            request.append("<OPERATEIP>").append(operateIp).append("</OPERATEIP>");
            request.append("<MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 修改资金密码
     *
     * @param userId      用户id
     * @param validCode   验证码
     * @param newPassword 新密码
     * @param operateIp   ip（未使用）
     * @return 组包数据
     */
    public static byte[] buildModMoneyPassword(String userId, String validCode,String newPassword,String operateIp) {
        try {
            // The new password goes into NPWD rather than NEWPASSWORD, and no OPERATEIP tag is
            // written.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("money_modpwd_nocheckopwd"));
            request.append("<USER_ID>").append(userId).append("</USER_ID>");
            request.append("<VALIDCODE>").append(validCode).append("</VALIDCODE>");
            request.append("<NPWD>").append(newPassword).append("</NPWD>");
            request.append("<MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 修改资金密码（ip 为空）
     */
    public static byte[] buildModMoneyPasswordDefault(String userId, String validCode, String newPassword) {
        // operateIp is not written by the four-argument builder, so this gives the same bytes as
        // calling it with any ip.
        return buildModMoneyPassword(userId, validCode, newPassword, "");
    }

    /**
     * 修改登录密码 通过手机号修改登入密码
     *
     * @param userId      用户id（未使用，取当前用户）
     * @param validCode   验证码
     * @param newPassword 新密码
     * @param operateIp   ip
     * @return 组包数据
     */
    public static byte[] buildModPhonePassword(String userId, String validCode,String newPassword,String operateIp) {
        try {
            // ResponseData is read inside the try block here, so if it is missing the method
            // returns an empty array.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("mod_phone_pwd"));
            request.append("<USER_ID>").append(ResponseFactory.getResponseData().getMessage()).append("</USER_ID>");
            request.append("<VALIDCODE>").append(validCode).append("</VALIDCODE>");
            request.append("<NEWPASSWORD>").append(newPassword).append("</NEWPASSWORD>");
            request.append("<OPERATEIP>").append(operateIp).append("</OPERATEIP>");
            request.append("<MobileOrPc>M</MobileOrPc>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 修改用户密码
     *
     * @param pwd_type    密码类型
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return 组包数据
     */
    public static byte[] buildChangePassword(String pwd_type, String oldPassword, String newPassword) {
        try {
            // Both passwords are written as plain tag text into the body before it is passed to
            // encryptRequest.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("change_password"));
            request.append(buildUserSession());
            request.append("<PWD_TYPE>").append(pwd_type).append("</PWD_TYPE>");
            request.append("<OLD_PASSWORD>").append(oldPassword).append("</OLD_PASSWORD>");
            request.append("<NEW_PASSWORD>").append(newPassword).append("</NEW_PASSWORD>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 挂单
     *
     * @param listing_id   商品代码
     * @param price        价格
     * @param qty          手数
     * @param settle_basis 止损
     * @param dot_diff     止盈
     * @param closemode    有效期类型
     * @return 组包数据
     */
    public static byte[] buildOrderWithValidity(String listing_id, String price, String qty, String settle_basis, String dot_diff, String closemode) {
        try {
            // No null defaults are applied, so a null argument is written as the text null. The
            // empty A_N and P_P tags precede the closing tags.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("order_x"));
            request.append(buildUserSession());
            request.append("<LISTING_ID>").append(listing_id).append("</LISTING_ID>");
            request.append("<PRICE>").append(price).append("</PRICE>");
            request.append("<QTY>").append(qty).append("</QTY>");
            request.append("<STOP_LOSS>").append(settle_basis).append("</STOP_LOSS>");
            request.append("<STOP_PROFIT>").append(dot_diff).append("</STOP_PROFIT>");
            request.append("<VALIDITY_TYPE>").append(closemode).append("</VALIDITY_TYPE>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 设置挂单
     *
     * @param listing_id    商品代码
     * @param commodity_id  价格
     * @param hold_id       手数
     * @param trigger_mode  结算基准
     * @param trigger_price 点差
     * @param qty           平仓方式
     * @param up            持仓id
     * @param price         是否反向单
     * @param MinVolume     反向单手数
     * @return 组包数据
     */
    public static byte[] buildOrderWithSettle(String listing_id, String commodity_id, String hold_id, String trigger_mode, String trigger_price, String qty, String up,String price,String MinVolume) {
        // Tags are filled by position as written: commodity_id to PRICE, hold_id to QTY,
        // trigger_mode to SETTLE_BASIS, trigger_price to DOT_DIFF, qty to CLOSEMODE, up to
        // HOLDING_ID, price to IS_BACK_ORDER and MinVolume to BACK_ORDER_QTY.
        try {
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("order_s"));
            request.append(buildUserSession());
            request.append("<LISTING_ID>").append(listing_id).append("</LISTING_ID>");
            request.append("<PRICE>").append(commodity_id).append("</PRICE>");
            request.append("<QTY>").append(hold_id).append("</QTY>");
            request.append("<SETTLE_BASIS>").append(trigger_mode).append("</SETTLE_BASIS>");
            request.append("<DOT_DIFF>").append(trigger_price).append("</DOT_DIFF>");
            request.append("<CLOSEMODE>").append(qty).append("</CLOSEMODE>");
            request.append("<HOLDING_ID>").append(up).append("</HOLDING_ID>");
            request.append("<IS_BACK_ORDER>").append(price).append("</IS_BACK_ORDER>");
            request.append("<BACK_ORDER_QTY>").append(MinVolume).append("</BACK_ORDER_QTY>");
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 获取版本信息
     */
    public static byte[] buildVersionPacket() {
        try {
            // infoBytes sets the length prefix, and the buffer is sized from infoBytes.
            byte[] infoBytes = AppConfig.getVersionInfo().getBytes(StandardCharsets.UTF_8);
            // 缓冲区长度按版本信息的字节数计算
            ByteBuffer buf = ByteBuffer.wrap(new byte[2 + 2 + infoBytes.length + 2]);
            // The frame is type short, length short, info bytes and a trailing short. A 20-byte
            // version string gives 2+2+20+2 = 26 bytes.
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putShort((short) 4);
            buf.putShort((short) infoBytes.length);
            buf.put(infoBytes);
            buf.putShort((short) 1);
            // Returned without encryptRequest, unlike the other binary frames.
            return buf.array();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * 获取服务端版本
     */
    public static byte[] buildGetVersionRequest() {
        try {
            // A new random UUID becomes the request id on each call, so two calls give different
            // bytes.
            String reqTag = "<REQ id=\"" + UUID.randomUUID().toString() + "\" name=\"get_version\">";
            StringBuilder request = new StringBuilder();
            // The declaration and opening element are written inline instead of through
            // buildRequestHeader. In Java source the escape "\\n" puts a backslash and the letter
            // n into the text, not a newline.
            request.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><TPME version=\"1.0\">\\n");
            request.append(reqTag);
            request.append(buildClosingTags());
            // The body is returned as plain UTF-8 bytes without encryptRequest.
            return request.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 退出登录
     */
    public static byte[] buildLogoff() {
        try {
            // The body has only the header, the session block and the closing tags; no fields are
            // added.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("logoff"));
            request.append(buildUserSession());
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 获取用户信息
     */
    public static byte[] buildUserInfo() {
        try {
            // Same skeleton as logoff, with only the operation name changed.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("get_user_info"));
            request.append(buildUserSession());
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 获取资金信息
     */
    public static byte[] buildFirmInfoDetail() {
        try {
            // Only the session block and the empty A_N and P_P tags are sent, with no query
            // fields.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("firm_info_detail"));
            request.append(buildUserSession());
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }
    /**
     * 账号信息
     */
    public static byte[] buildFirmInfoContent() {
        try {
            // Identical to buildFirmInfoDetail except for the operation name in the header.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("firm_info_content"));
            request.append(buildUserSession());
            request.append("<A_N></A_N>");
            request.append("<P_P></P_P>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }
    /**
     * 获取其他信息
     */
    public static byte[] buildOtherFirmQuery() {
        try {
            // IS_D is fixed at 0 and no A_N or P_P tags are written, unlike the two firm-info
            // builders above.
            StringBuilder request = new StringBuilder();
            request.append(buildRequestHeader("other_firm_query"));
            request.append(buildUserSession());
            request.append("<IS_D>0</IS_D>");
            request.append(buildClosingTags());
            return encryptRequest(request.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 构建带短整型列表的会话数据包
     */
    public static byte[] buildShortListPacket(short[] simThreeByte, long simEightByte) {
        // Like buildSessionPacket, this reads the stored message as session_id and the remark as a
        // number, so both must be set first.
        ResponseData responseData = ResponseFactory.getResponseData();
        try {
            byte[] session_id = responseData.getMessage().getBytes(StandardCharsets.UTF_8);
            // Size: session_id + type (2) + length byte (1) + two bytes (2) + 2 per short + two
            // longs (16). A 12-byte session_id with three shorts gives 12+2+1+1+1+6+8+8 = 39
            // bytes. A null array throws inside the try block and gives an empty array.
            ByteBuffer buf = ByteBuffer.allocate(totalLength(session_id) + 2 + 1 + 1 + 1 + simThreeByte.length * 2 + 8 + 8);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putShort((short) 9);
            buf.put((byte) session_id.length);
            buf.put(session_id);
            // Where buildSessionPacket writes -1 and then 0, this frame writes 0 and then the
            // count of shorts.
            buf.put((byte) 0);
            // The count is one byte. More than 127 entries read as negative when treated as
            // signed, and 256 or more wrap.
            buf.put((byte) simThreeByte.length);
            for (short t : simThreeByte) {
                buf.putShort(t);
            }
            // Parses the remark text as in buildSessionPacket; a null or non-numeric remark ends
            // in an empty array.
            buf.putLong(Long.valueOf(responseData.getRemark()));
            // The final long is written as 0 here, where buildSessionPacket writes the session
            // timestamp.
            buf.putLong(0L);
            return encryptRequest(buf.array(), true);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
