package com.midalin.core.model.http;

/**
 * Every field is a raw string. open, amount and note can be set but have no getter.
 */
public class QuoteGroupItem {
	
	private String name;
	private String code;
	private String market;
	private String open;
	private String price;
	private String changeRate;
	private String high;
	private String low;
	private String volume;
	private String amount;
	private String note;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getPrice() {
		return price;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getChangeRate() {
		return changeRate;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHigh() {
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

	public String getVolume() {
		return volume;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}


	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * The listing firm of a held position (OTHER_ID), the same as getName.
	 */
	public String getMemberId() {
		return name;
	}

	/**
	 * The commodity of a held position (CO_I), the same as getMarket.
	 */
	public String getProductId() {
		return market;
	}

	/**
	 * The lots held (QTY), the same as getHigh.
	 */
	public String getQty() {
		return high;
	}

	/**
	 * The direction (TY, "1" buy or "2" sell), the same as getChangeRate.
	 */
	public String getDirection() {
		return changeRate;
	}

	/**
	 * The average delisting price (O_A), the same as getLow.
	 */
	public String getZhaiPrice() {
		return low;
	}

	/**
	 * The average holding price (A_H), the same as getVolume.
	 */
	public String getAvgHoldPrice() {
		return volume;
	}
}
