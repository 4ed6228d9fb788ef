/*
 * Builds the notice content and notice list requests as XML from the base header, session and
 * closing helpers. The result is encoded as UTF-8 and passed to encryptRequest as non-single-cast.
 * Any failure, encryption included, yields an empty byte array instead of an exception.
 */
package com.midalin.core.utils.procotol;

/**
 *  公告交易请求报文建立类，包括查看公告列表和详情
 */
public class NoticeRequestBuilder extends BaseRequestBuilder {

	/**
	 * 查看公告详情
	 * @param noticeId
	 * @param type
	 * @param effective
	 * @return
     */
	public static byte[] buildNoticeContentQuery(String noticeId, String type, String effective) {
		byte[] result;
		try {
			String header = buildRequestHeader("notice_content_query");
			String userSession = buildUserSession();
			// Arguments are inserted as given, so a null argument becomes the text "null" inside
			// its element.
			String payload = "<NOTICE_ID>" + noticeId + "</NOTICE_ID>";
			String payload2 = "<TYPE>" + type + "</TYPE>";
			String payload3 = "<EFFECTIVE>" + effective + "</EFFECTIVE>";
			String closing = buildClosingTags();
			byte[] ret = (header + userSession + payload + payload2 + payload3 + closing).getBytes("UTF-8");
			result = encryptRequest(ret, false);
		} catch (Exception e) {
			result = new byte[0];
		}
		return result;
	}


	public static byte[] buildNoticeListQuery(String effective, String type, String st, String et, String expire_st, String expire_et, String title, String startnum) {
		// Without a record count, the list asks for Short.MAX_VALUE, which is 32767 records.
		return buildNoticeListQueryWithCount(effective, type, st, et, expire_st, expire_et, title, startnum, String.valueOf(Short.MAX_VALUE));
	}
	public static byte[] buildNoticeListQueryWithCount(String effective, String type, String st, String et, String expire_st, String expire_et, String title, String startnum, String reccnt)
	{
		byte[] result;
		try {
			String header = buildRequestHeader("notice_list_query");
			String userSession = buildUserSession();
			String payload = "<EFFECTIVE>" + effective + "</EFFECTIVE>";
			String payload2 = "<TYPE>" + type + "</TYPE>";
			String payload3 = "<ST>" + st + "</ST>";
			String payload4 = "<ET>" + et + "</ET>";
			String payload5 = "<EXPIRE_ST>" + expire_st + "</EXPIRE_ST>";
			String payload6 = "<EXPIRE_ET>" + expire_et + "</EXPIRE_ET>";
			String payload7 = "<TITLE>" + title + "</TITLE>";
			String payload8 = "<STARTNUM>" + startnum + "</STARTNUM>";
			String payload9 = "<RECCNT>" + reccnt + "</RECCNT>";
			// The sort field is always sent empty, and ISDESC is always "0".
			String payload10 = "<SORTFLD>" + "" + "</SORTFLD>";
			String payload11 = "<ISDESC>" + "0" + "</ISDESC>";
			String closing = buildClosingTags();
			byte[] ret = (header + userSession + payload + payload2 + payload3 + payload4 + payload5 + payload6 + payload7+ payload8 + payload9 +payload10 + payload11
					+ closing).getBytes("UTF-8");
			result = encryptRequest(ret, false);
		} catch (Exception e) {
			result = new byte[0];
		}
		return result;
	}

}
