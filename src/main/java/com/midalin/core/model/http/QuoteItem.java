/*
 * Plain bean for one quote row: symbol, name, last price, change, volume, high and low, each a
 * string that stays null until set and is returned unchanged by its getter. TradeOrder keeps a
 * list of these as its items.
 */
package com.midalin.core.model.http;

public class QuoteItem {
    private String symbol;
    private String name;
    /**
     * Prices and volume stay text; nothing here parses, rounds or compares them.
     */
    private String last;
    private String change;
    private String volume;
    private String high;
    private String low;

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

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }
}
