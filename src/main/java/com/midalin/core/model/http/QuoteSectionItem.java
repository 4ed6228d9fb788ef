/*
 * Carries one row of a quote section as strings, each set through its own setter with no parsing
 * or checks. Several fields have two readings: a quote getter and a holding getter return the same
 * field. A row filled for holdings is therefore read through getHoldingId, getCommodityId,
 * getDirection, getQuantity and getCost. Setting one of these shared fields changes both readings
 * at once.
 */
package com.midalin.core.model.http;

public class QuoteSectionItem {
	
	private String name;
	/**
	 * Read both by getCode and by getHoldingId, so setCode also sets the holding id.
	 */
	private String code;
	private String sign;
	/**
	 * Read by getPrice and by getCommodityId, so setPrice also fills the holding's commodity.
	 */
	private String price;
	/**
	 * Shared by getChangeRate and getDirection; one setChangeRate call sets both readings.
	 */
	private String changeRate;
	/**
	 * Shared by getHigh and getQuantity, so setHigh also sets the quantity of a holding row.
	 */
	private String high;
	private String low;
	private String open;
	/**
	 * Shared by getPreClose and getCost, so setPreClose also sets the holding price.
	 */
	private String preClose;
	private String volume;
	private String amount;
	private String marketCap;
	private String peRatio;
	private String pbRatio;
	private String time;
	private String date;
	private String note;
	private String extra;
	private String turnover;
	private String remark;
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSign() {
		return sign;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getChangeRate() {
		return changeRate;
	}

	/**
	 * The direction (TY, "1" buy or "2" sell), the same as getChangeRate.
	 */
	public String getDirection() {
		return changeRate;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHigh() {
		return high;
	}

	/**
	 * The lots held (O_QTY), the same as getHigh.
	 */
	public String getQuantity() {
		return high;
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

	public String getOpen() {
		return open;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getPreClose() {
		return preClose;
	}

	/**
	 * The holding price (H_P), the same as getPreClose.
	 */
	public String getCost() {
		return preClose;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getVolume() {
		return volume;
	}

	public void setPreClose(String preClose) {
		this.preClose = preClose;
	}

	public String getTurnover() {
		return turnover;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getPeRatio() {
		return peRatio;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPbRatio() {
		return pbRatio;
	}

	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}

	public String getTime() {
		return time;
	}

	public void setMarketCap(String marketCap) {
		this.marketCap = marketCap;
	}

	public String getDate() {
		return date;
	}

	public void setPeRatio(String peRatio) {
		this.peRatio = peRatio;
	}

	public String getNote() {
		return note;
	}

	public void setPbRatio(String pbRatio) {
		this.pbRatio = pbRatio;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public void setDate(String date) {
		this.date = date;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


	/**
	 * The commodity of the holding (CO_I), the same as getPrice.
	 */
	public String getCommodityId() {
		return price;
	}

	/**
	 * The holding id (H_ID), the same as getCode.
	 */
	public String getHoldingId() {
		return code;
	}
}
