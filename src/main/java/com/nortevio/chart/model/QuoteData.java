/*
 * One Gson-mapped quote bar with prices, volumes and trade and update dates, plus a quote-price
 * flag.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class QuoteData {
    public float open;
    public int index;
    public String percent;
    public float updrop;
    public float high;
    public float low;
    public float close;
    public float avg;
    public float volume;
    public float totalVolume;
    /**
     * Defaults to true, also when the JSON omits it.
     */
    public boolean status = true;
    @SerializedName("tradedate")
    public DateTime tradeDate;
    @SerializedName("updatetime")
    public DateTime updateTime;
    public String sid;
    public boolean crossTradeDate;

    /**
     * Equal open and close count as not bull.
     */
    public boolean isBull(){
        return close > open;
    }

    /**
     * Copies field by field; sid, totalVolume and quotePrice keep their defaults (null, 0, false)
     * in the copy, while the date objects are shared.
     */
    public QuoteData copy(){
        QuoteData quoteData = new QuoteData();
        quoteData.open = this.open;
        quoteData.index = this.index;
        quoteData.percent = this.percent;
        quoteData.updateTime = this.updateTime;
        quoteData.updrop = this.updrop;
        quoteData.high = this.high;
        quoteData.low = this.low;
        quoteData.close = this.close;
        quoteData.status = this.status;
        quoteData.avg = this.avg;
        quoteData.volume = this.volume;
        quoteData.tradeDate = this.tradeDate;
        quoteData.crossTradeDate = this.crossTradeDate;
        return quoteData;
    }

    /**
     * Makes both dates equal, preferring tradeDate; when tradeDate is null it takes updateTime,
     * which may also be null.
     */
    public void fixDate() {
        if (tradeDate != null) {
            updateTime = tradeDate;
        } else {
            tradeDate = updateTime;
        }
    }

    private boolean quotePrice;

    public boolean isQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(boolean quotePrice) {
        this.quotePrice = quotePrice;
    }

}
