/*
 * Extends Snapshot with trade totals, previous close, bid and ask volumes for levels one to five,
 * and bid and ask prices for levels two to five.
 */
package com.nortevio.quotation;

class SHGSnapshot extends Snapshot {
	public double totalTradeAmount;
	public double totalTradeVolume;
	public double prevClosePx;
	public double tradeVolume;
	public double bidVolume1;
	public double bidVolume2;
	public double bidVolume3;
	public double bidVolume4;
	public double bidVolume5;
	public double bidPx2;
	public double bidPx3;
	public double bidPx4;
	public double bidPx5;
	public double askVolume1;
	public double askVolume2;
	public double askVolume3;
	public double askVolume4;
	public double askVolume5;
	public double askPx2;
	public double askPx3;
	public double askPx4;
	public double askPx5;

	/**
	 * Zeroes only the 22 fields declared in this class and does not call super.reset, so anything
	 * Snapshot itself holds keeps its value.
	 */
	@Override
	public void reset() {
		prevClosePx = 0;
		tradeVolume = 0;
		totalTradeVolume = 0;
		totalTradeAmount = 0;
		bidVolume1 = 0;
		askVolume1 = 0;
		bidPx2 = 0;
		bidVolume2 = 0;
		askPx2 = 0;
		askVolume2 = 0;
		bidPx3 = 0;
		bidVolume3 = 0;
		askPx3 = 0;
		askVolume3 = 0;
		bidPx4 = 0;
		bidVolume4 = 0;
		askPx4 = 0;
		askVolume4 = 0;
		bidPx5 = 0;
		bidVolume5 = 0;
		askPx5 = 0;
		askVolume5 = 0;
	}
}
