package com.midalin.core.model.http;

/**
 * One position; all values are raw strings.
 */
public class Position {
    private String symbol;
    private String name;
    private String quantity;
    private String cost;
    private String marketValue;
    private String pnl;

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

    /**
     * cost and pnl are write-only; only symbol, name, quantity and market value can be read.
     */
    public String getMarketValue() {
        return marketValue;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public void setPnl(String pnl) {
        this.pnl = pnl;
    }

    /** The notice's title, as the notice list keeps it in name. */
    public String getTitle() {
        return name;
    }

    /** The notice's send time in epoch milliseconds, as the notice list keeps it in marketValue. */
    public String getSendTime() {
        return marketValue;
    }
}
