/*
 * Price line holding a price and weight as strings and a long flag, with getters only; the
 * constructor takes price first, then weight.
 */
package com.nortevio.chart.model;

public class PriceLine {
    private boolean isLong;
    private String weight;
    private String price;

    public PriceLine(String price, String weight, boolean isLong) {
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
