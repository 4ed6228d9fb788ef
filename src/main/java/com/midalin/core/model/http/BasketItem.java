/*
 * Plain bean for one basket line: symbol, name, quantity, price, side, market and remark, each a
 * string returned unchanged by its matching getter.
 */
package com.midalin.core.model.http;

public class BasketItem {
    /**
     * Every field starts as the empty string rather than null, so it can be compared or
     * concatenated before any setter runs; setters accept any value, including null.
     */
    private String symbol = "";
    private String name = "";
    /**
     * Quantity and price are kept as text, and nothing here parses them or checks their range.
     */
    private String quantity = "";
    private String price = "";
    private String side = "";

    private String market = "";
    private String remark = "";

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
