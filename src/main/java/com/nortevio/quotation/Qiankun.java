/*
 * Plain public-field record of the type returned by QuoteMessageUtil.parseQiankun.
 */
package com.nortevio.quotation;

public class Qiankun {
	public String sid;
	public int field;
	public long dateTime;
	public long beginDateTime;
	public long updateTime;
	public int size;
}
