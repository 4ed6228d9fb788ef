/*
 * Value for a limit-price open order, shaped like HoldPosition: price and weight strings and a
 * flag that is true for long.
 */
package com.nortevio.chart.model;

/**
 * 限价开仓
 */
public class LimitOpen {
    private boolean isLong;
    private String weight;
    private String price;

    /**
     * Arguments come price first and long flag last, unlike the field order.
     */
    public LimitOpen(String price, String weight, boolean isLong) {
        this.isLong = isLong;
        this.weight = weight;
        this.price = price;
    }


    public boolean isLong() {
        return isLong;
    }

    public String getWeight() {
        return weight;
    }

    public String getPrice() {
        return price;
    }
}
