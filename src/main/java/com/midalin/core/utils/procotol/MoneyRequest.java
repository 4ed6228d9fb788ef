/*
 * Builds the encrypted request bodies for the money operations. Each static builder appends the
 * shared request header for its operation name, then the user session block, then its own escaped
 * XML fields, then the closing tags, in that order. It then encodes the text as UTF-8 and passes
 * it through encryptRequest. Every builder catches any exception and returns an empty array
 * instead, so callers must treat a zero-length result as a failed build. The private escapeXml is
 * used by every builder that carries caller-supplied values.
 */
package com.midalin.core.utils.procotol;

public class MoneyRequest extends BaseProtocol {
    /**
     * Start, end, preid and count are written into ST, ET, STARTNUM and RECCNT respectively;
     * nothing else in the body depends on the arguments.
     */
    public static byte[] buildIomQuery(String start, String end, String preid, String count) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(buildRequestHeader("money_iom_query"));
            sb.append(buildUserSession());
            String st = "<ST>" + escapeXml(start) + "</ST>";
            sb.append(st);
            String et = "<ET>" + escapeXml(end) + "</ET>";
            sb.append(et);

            String preId = "<STARTNUM>" + escapeXml(preid) + "</STARTNUM>";
            sb.append(preId);

            String reccnt = "<RECCNT>" + escapeXml(count) + "</RECCNT>";
            sb.append(reccnt);
            // The sort settings are constants, not arguments, so every call sends the same sort
            // field and ISDESC value; MID is also the per-record field that
            // MoneyResponseParser.parseTransferRecords reads from each REC.
            sb.append("<SORTFLD>MID</SORTFLD><ISDESC>1</ISDESC>");
            sb.append(buildClosingTags());
            // The text is encoded before encryption; getBytes with a charset name declares
            // UnsupportedEncodingException, one of the exceptions the catch below absorbs.
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {

        }
        // Reached only when something in the try threw; failure is signalled by an empty array,
        // not by null.
        return new byte[0];
    }

    public static byte[] buildBankFundsQuery(String bankId, String pwd) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(buildRequestHeader("money_bankfunds"));
            sb.append(buildUserSession());
            String bankIdContent = "<BANK_ID>" + escapeXml(bankId) + "</BANK_ID>";
            sb.append(bankIdContent);
            String pwdContent = "<PWD>" + escapeXml(pwd) + "</PWD>";
            sb.append(pwdContent);
            sb.append(buildClosingTags());
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {

        }
        return new byte[0];
    }

    /**
     * 构建转账请求包体。
     *
     * @param bankId 银行编号
     * @param type   转账类型
     * @param amount 金额
     * @param pwd    密码
     * @return 请求包体
     */
    public static byte[] buildTransferRequest(String bankId, String type, String amount, String pwd) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(buildRequestHeader("money_transfer"));
            sb.append(buildUserSession());
            String bankIdContent = "<BANK_ID>" + escapeXml(bankId) + "</BANK_ID>";
            sb.append(bankIdContent);
            String typeContent = "<TYPE>" + escapeXml(type) + "</TYPE>";
            sb.append(typeContent);
            String amountContent = "<AMOUNT>" + escapeXml(amount) + "</AMOUNT>";
            sb.append(amountContent);
            String pwdContent = "<PWD>" + escapeXml(pwd) + "</PWD>";
            sb.append(pwdContent);
            sb.append(buildClosingTags());
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {
        }

        return new byte[0];
    }

    // 构建市场资金查询请求包体。
    public static byte[] buildMarketFundsQuery() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(buildRequestHeader("money_marketfundsinfo_query"));
            sb.append(buildUserSession());
            sb.append(buildClosingTags());
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {
        }

        return new byte[0];
    }

    /**
     * 构建修改密码请求包体。
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @return 请求包体
     */
    public static byte[] buildModifyPasswordRequest(String oldPwd, String newPwd) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(buildRequestHeader("money_modpwd"));
            sb.append(buildUserSession());
            String opwd = "<OPWD>" + escapeXml(oldPwd) + "</OPWD>";
            sb.append(opwd);
            String npwd = "<NPWD>" + escapeXml(newPwd) + "</NPWD>";
            sb.append(npwd);
            sb.append(buildClosingTags());
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {
        }
        return new byte[0];
    }

    /**
     * 构建用户信息查询请求包体。
     *
     * @return 请求包体
     */
    public static byte[] buildUserInfoQuery() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(buildRequestHeader("money_userinfo_query"));
            sb.append(buildUserSession());
            sb.append(buildClosingTags());
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {
        }

        return new byte[0];
    }

    /**
     * Replaces & first so that the ampersands introduced by the later &lt; and &gt; replacements
     * are not escaped a second time: a<b&c becomes a&lt;b&amp;c, whereas escaping & last would
     * give a&amp;lt;b&amp;c. Null is returned unchanged.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
