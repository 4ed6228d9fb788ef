/*
 * Value holding one held position: price and weight kept as strings, plus a flag that is true for
 * long.
 */
package com.nortevio.chart.model;

/**
 * 持仓
 */
public class HoldPosition {
    private boolean isLong;
    private String weight;
    private String price;

    /**
     * Arguments come price first and long flag last, unlike the field order.
     */
    public HoldPosition(String price, String weight, boolean isLong) {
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
