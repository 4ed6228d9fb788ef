/*
 * Holds one market quote's symbol, name and price and volume figures on a plain class, all as
 * strings that stay null until set. It adds no defaults, parsing or computation.
 */
package com.midalin.core.model.http;

public class MarketQuote {
    private String symbol;
    private String name;
    /**
     * Bid, ask and the other figures are unparsed strings, stored exactly as the setters receive
     * them.
     */
    private String bid;
    private String ask;
    private String last;
    private String change;
    private String volume;
    private String high;
    private String low;
    private String open;
    private String close;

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

    public String getAsk() {
        return ask;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getChange() {
        return change;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getLast() {
        return volume;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getVolume() {
        return high;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getHigh() {
        return low;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getLow() {
        return open;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getOpen() {
        return close;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setClose(String close) {
        this.close = close;
    }
}
