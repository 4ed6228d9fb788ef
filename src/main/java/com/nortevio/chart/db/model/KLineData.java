/*
 * Stores one candle of quote data per row in tab_kline_data and converts it to and from QuoteData.
 * Dates live as epoch milliseconds in long columns, with 0 standing for an absent date, and are
 * turned back into joda DateTime values on read. fromQuoteData and updateData share the private
 * copy step, so both write the same columns; the info column ties each candle to its KLineInfo
 * parent.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_kline_data")
public class KLineData extends Model {

    /**
     * Not touched by copy, so a candle built by fromQuoteData has no parent until info is
     * assigned.
     */
    @Column(name = "_info")
    public KLineInfo info;
    @Column(name = "_percent")
    public String percent;
    @Column(name = "_index")
    public int index;
    @Column(name = "_open")
    public float open;
    @Column(name = "_high")
    public float high;
    @Column(name = "_low")
    public float low;
    @Column(name = "_close")
    public float close;
    @Column(name = "_avg")
    public float avg;
    @Column(name = "_up_drop")
    public float upDrop;

    @Column(name = "_update_time")
    public long updateTime;
    @Column(name = "_trade_date")
    public long tradeDate;
    @Column(name = "_volume")
    public float volume;
    @Column(name = "_status")
    public boolean status;
    @Column(name = "_cross_trade_date")
    public boolean crossTradeDate;

    /**
     * Returns null for null input rather than an empty row, so callers must null-check before
     * saving.
     */
    public static KLineData fromQuoteData(QuoteData quoteData) {
        if (quoteData != null) {
            KLineData kLineData = new KLineData();
            copy(kLineData, quoteData);
            return kLineData;
        } else {
            return null;
        }
    }

    public QuoteData toQuoteData() {
        QuoteData quoteData = new QuoteData();
        quoteData.open = open;
        quoteData.index = index;
        quoteData.percent = percent;
        // A stored 0 maps back to a null DateTime, so a real date at exactly the epoch also reads
        // back as null.
        if (tradeDate != 0) {
            quoteData.tradeDate = new DateTime(tradeDate);
        }
        if (updateTime != 0) {
            quoteData.updateTime = new DateTime(updateTime);
        }
        quoteData.updrop = upDrop;
        quoteData.high = high;
        quoteData.low = low;
        quoteData.close = close;
        quoteData.status = status;
        quoteData.avg = avg;
        quoteData.volume = volume;
        quoteData.crossTradeDate = crossTradeDate;
        return quoteData;
    }

    /**
     * Keeps the input order, which getDatas in KLineInfo sets to ascending trade date; a null list
     * yields null, not an empty list.
     */
    public static ArrayList<QuoteData> toQuoteDatas(List<KLineData> kLineDatas) {
        if (kLineDatas != null) {
            ArrayList<QuoteData> quoteDataList = new ArrayList<>();
            for (KLineData klineData : kLineDatas) {
                quoteDataList.add(klineData.toQuoteData());
            }
            return quoteDataList;
        } else {
            return null;
        }
    }

    /**
     * A null argument leaves every column as it was, unlike KLineInfo.updateData, which treats
     * null as an empty CategoryInfo.
     */
    public void updateData(QuoteData quoteData) {
        if (quoteData != null) {
            copy(this, quoteData);
        }
    }

    private static void copy(KLineData kLineData, QuoteData quoteData) {
        kLineData.open = quoteData.open;
        kLineData.index = quoteData.index;
        kLineData.percent = quoteData.percent;

        // Each column takes its own date, 0 when that date is unset.
        if (quoteData.tradeDate != null) {
            kLineData.tradeDate = quoteData.tradeDate.getMillis();
        } else {
            kLineData.tradeDate = 0;
        }

        if (quoteData.updateTime != null) {
            kLineData.updateTime = quoteData.updateTime.getMillis();
        } else {
            kLineData.updateTime = 0;
        }

        kLineData.upDrop = quoteData.updrop;
        kLineData.high = quoteData.high;
        kLineData.low = quoteData.low;
        kLineData.close = quoteData.close;
        kLineData.status = quoteData.status;
        kLineData.avg = quoteData.avg;
        kLineData.volume = quoteData.volume;
        kLineData.crossTradeDate = quoteData.crossTradeDate;
    }
}
