/*
 * Builds the encrypted request bodies for the report queries, institution-state calls and
 * report-version call. Each builder appends the same blocks in the same order: the header for its
 * operation name, the user session block, any tags specific to that operation, and the closing
 * tags. The XML is then encoded as UTF-8 and passed to encryptRequest. Any failure inside a
 * builder is caught and returned as a zero-length array, so callers get an empty array instead of
 * an exception.
 */
package com.midalin.core.utils.procotol;

import android.text.TextUtils;

/**
 * 报表查询请求构建器
 */
public class ReportRequestBuilder extends BaseRequestBuilder {

    /**
     * 报表查询(对应参数为：0,1,2,3)
     * 分别对应接口为：report_delisting_transactions_query, report_delisting_hold_query, report_fundsstat_query, report_fundsflow_query
     *
     * @param queryType 操作类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param startNum 起始记录数
     * @param recordCount 记录数
     * @return byte[]
     */
    public static byte[] buildReportQuery(String queryType, String startDate, String endDate, String startNum, String recordCount) {
        // Delegates with isDesc fixed to "0", so both overloads produce the same tag layout.
        return buildReportQuery(queryType, startDate, endDate, startNum, recordCount, "0");
    }

    /**
     * 报表查询(对应参数为：0,1,2,3)
     * 分别对应接口为：report_delisting_transactions_query, report_delisting_hold_query, report_fundsstat_query, report_fundsflow_query
     *
     * @param queryType 操作类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param startNum 起始记录数
     * @param recordCount 记录数
     * @param isDesc 是否降序
     * @return byte[]
     */
    public static byte[] buildReportQuery(String queryType, String startDate, String endDate, String startNum, String recordCount, String isDesc) {
        try {
            StringBuilder sb = new StringBuilder();
            // queryType picks the operation name, with "0" to "3" mapping to the four report
            // queries. A null queryType throws here and ends in the empty-array return below.
            if (queryType.equals("0")) {
                sb.append(buildRequestHeader("report_delisting_transactions_query"));
            } else if (queryType.equals("1")) {
                sb.append(buildRequestHeader("report_delisting_hold_query"));
            } else if (queryType.equals("2")) {
                sb.append(buildRequestHeader("report_fundsstat_query"));
            } else if (queryType.equals("3")) {
                sb.append(buildRequestHeader("report_fundsflow_query"));
            }
            // The session block goes after the header and before the query tags, and blocks are
            // sent in the order they are appended.
            sb.append(buildUserSession());
            // Null dates and paging values become empty tags such as <ST></ST> rather than the
            // text "null". For example, startNum "1" and recordCount "20" give
            // <STARTNUM>1</STARTNUM><RECCNT>20</RECCNT>.
            sb.append("<ST>").append(startDate == null ? "" : startDate).append("</ST>");
            sb.append("<ET>").append(endDate == null ? "" : endDate).append("</ET>");
            sb.append("<STARTNUM>").append(startNum == null ? "" : startNum).append("</STARTNUM>");
            sb.append("<RECCNT>").append(recordCount == null ? "" : recordCount).append("</RECCNT>");
            // The sort field is always sent empty, so only ISDESC varies the ordering.
            sb.append("<SORTFLD></SORTFLD>");
            sb.append("<ISDESC>" + isDesc + "</ISDESC>");
            sb.append(buildClosingTags());
            // The XML is encoded as UTF-8 before encryption. Every builder here passes false as
            // the second argument.
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {
            // Any failure, including a null queryType or an encoding or encryption error, yields a
            // zero-length array.
            return new byte[0];
        }
    }

    /**
     * 设置机构状态：set_institution_state
     *
     * @param startDate  开始日期
     * @param endDate    结束日期
     * @param customerItemStr 机构编号, 为空时不发送请求
     * @return byte[]
     */
    public static byte[] buildSetInstitutionState(String startDate, String endDate, String customerItemStr) {
        try {

            // A null or empty institution id returns an empty array before any XML is built, so no
            // request is produced.
            if (TextUtils.isEmpty(customerItemStr)) {
                return new byte[0];
            }

            StringBuilder sb = new StringBuilder();
            sb.append(buildRequestHeader("set_institution_state"));
            sb.append(buildUserSession());
            // The id is wrapped as a single REC inside RESULTLIST.
            sb.append("<RESULTLIST><REC>");
            sb.append("<INSTITUTION_ID>" + customerItemStr + "</INSTITUTION_ID>");
            sb.append("</REC></RESULTLIST>");
            sb.append(buildClosingTags());

            return encryptRequest(sb.toString().getBytes("UTF-8"), false);

        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 获取机构状态：get_institution_state
     *
     * @param startDate      开始日期
     * @param endDate        结束日期
     * @return byte[]
     */
    public static byte[] buildGetInstitutionState(String startDate, String endDate) {
        try {
            StringBuilder sb = new StringBuilder();
            // This request carries only the header, session and closing tags, with no query tags.
            sb.append(buildRequestHeader("get_institution_state"));
            sb.append(buildUserSession());
            sb.append(buildClosingTags());
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 获取报表版本：get_report_version
     *
     * @return byte[]
     */
    public static byte[] buildGetReportVersion() {
        try {
            StringBuilder sb = new StringBuilder();
            // Same three-block layout as get_institution_state, differing only in the operation
            // name.
            sb.append(buildRequestHeader("get_report_version"));
            sb.append(buildUserSession());
            sb.append(buildClosingTags());
            return encryptRequest(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {
            return new byte[0];
        }
    }

}
