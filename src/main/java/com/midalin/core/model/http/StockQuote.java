/*
 * Holds one quote or listing as display strings, starting from placeholder defaults such as "--"
 * and "0" so unset fields still show something. Some fields carry a second meaning read through
 * alias getters: sector as commodity id, prevClose as commodity name, open as quote type and
 * changeRate as direction. Sorting goes through compareTo, which hands off to compareByRank, and
 * that method parses code and changeRate as integers.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

public class StockQuote implements Comparable {
	
	private long timestamp;
	private String price = "0";
	/**
	 * The "--" default does not parse as an integer, so comparing a quote whose code was never set
	 * throws NumberFormatException.
	 */
	private String code = "--";
	private String market = "--";
	private String sector = "--";
	private String prevClose = "--";
	private String changeRate = "0";
	private String high = "--";
	private String low = "0";
	/**
	 * Read by getOpen's setter and by getType as the quote type, so the default "1" is also the
	 * default type.
	 */
	private String open = "1";
	private String volume = "--";
	private String amount = "--";
	private String turnover = "--";
	private String note = "";
	private String peRatio = "--";
	private String changeAmount = "0.00";
	private String name = "--";
	private String time = "--";

	private List<String> tags = new ArrayList<String>();

	/**
	 * Orders by code, then by previous close, then by change rate.
	 */
	public int compareByRank(StockQuote o) {
		// Stays 1 when this code is greater, or when codes and prevClose match and this changeRate
		// is greater.
		int flag = 1;
		// Codes compare as integers: "5" against "7" gives -1, "7" against "5" keeps 1, and "05"
		// equals "5".
		if (Integer.valueOf(this.code).intValue() <= Integer.valueOf(o.getCode()).intValue()) {
			if (Integer.valueOf(this.code).intValue() == Integer.valueOf(o.getCode()).intValue()) {
				if (this.prevClose.compareTo(o.getPrevClose()) != 0) {
					// prevClose compares as text, not as a number: "10.5" against "9.8" is
					// negative because '1' sorts before '9'.
					flag = this.prevClose.compareTo(o.getPrevClose());
				} else if (Integer.valueOf(this.changeRate).intValue() <= Integer.valueOf(o.getChangeRate()).intValue()) {
					// changeRate must be an integer string here; a value such as "1.5" throws
					// NumberFormatException.
					flag = Integer.valueOf(this.changeRate).intValue() == Integer.valueOf(o.getChangeRate()).intValue() ? 0 : -1;
				}
			} else {
				flag = -1;
			}
		}
		return flag;
	}

	public String getPrice() {
		return price;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getPrevClose() {
		return prevClose;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getChangeAmount() {
		return changeAmount;
	}

	public void setPrevClose(String prevClose) {
		this.prevClose = prevClose;
	}

	@Override
	public int compareTo(Object another) {
		// The cast throws ClassCastException when the argument is not a StockQuote.
		return compareByRank((StockQuote) another);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSector() {
		return sector;
	}

	/**
	 * The commodity of the listing, the same as getSector.
	 */
	public String getGoodsCode() {
		return sector;
	}

	/**
	 * The listing's quote type (QUOTE_TYPE), kept in the open field.
	 */
	public String getType() {
		return open;
	}

	public void setSector(String sector) {
		this.sector = sector;
	}

	public String getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public String getLow() {
		return low;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getAmount() {
		return amount;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getName() {
		return name;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPeRatio(String peRatio) {
		this.peRatio = peRatio;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * The commodity of the listing, the same as getSector.
	 */
	public String getCommodityId() {
		return sector;
	}

	/**
	 * The commodity's name, which the parser keeps in prevClose.
	 */
	public String getCommodityName() {
		return prevClose;
	}

	/**
	 * The listing's direction (BS_FLAG), the same as getChangeRate.
	 */
	public String getDirection() {
		return changeRate;
	}
}
