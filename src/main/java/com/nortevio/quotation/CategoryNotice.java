/*
 * Plain data holder for a parsed category notice; getSid joins market and securityId with a dot.
 */
package com.nortevio.quotation;

public class CategoryNotice {
	public String market;
	public String securityId;
	public double preSettlementPx;
	public double prevClosedPx;
	public String getSid() {
		return market + "." + securityId;
	}
}
