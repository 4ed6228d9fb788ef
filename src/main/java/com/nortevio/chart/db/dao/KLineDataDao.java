/*
 * Persists KLineData rows, each linked to a KLineInfo through the _info column and found within it
 * by trade date in epoch millis. saveOrUpadate first tries update, which refreshes the row with
 * the same info id and trade date through updateData, and inserts a new row only when none
 * matches. The finders read one info id's rows sorted by trade date or by update time and return
 * the first row of that order, or null.
 */
package com.nortevio.chart.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.chart.db.model.KLineData;
import com.nortevio.chart.db.model.KLineInfo;
import com.nortevio.chart.model.QuoteData;

import java.util.List;

public class KLineDataDao {

    public KLineData save(QuoteData quoteData, KLineInfo kLineInfo) {
        KLineData kLineData = null;
        // A null quoteData writes nothing and returns null.
        if (quoteData != null) {
            kLineData = KLineData.fromQuoteData(quoteData);
            kLineData.info = kLineInfo;
            kLineData.save();
        }
        return kLineData;
    }

    public KLineData update(QuoteData quoteData, KLineInfo info) {
        // info must already be saved so that getId() holds its row id; the trade date is matched
        // as epoch millis against _trade_date.
        KLineData kLineData = getByFkAndTime(info.getId(), quoteData.tradeDate.getMillis());
        if (kLineData != null) {
            kLineData.updateData(quoteData);
            kLineData.save();
        }
        return kLineData;
    }

    /**
     * Calling update before save keeps one row per info id and trade date for writes made here,
     * whereas save alone does no lookup and always inserts.
     */
    public KLineData saveOrUpadate(QuoteData quoteData, KLineInfo info) {
        KLineData kLineData = update(quoteData, info);
        if (kLineData == null) {
            kLineData = save(quoteData, info);
        }
        return kLineData;
    }

    public void deleteByFk(long fkValue) {
        new Delete()
                .from(KLineData.class)
                .where("_info=?", fkValue)
                .execute();
    }

    public List<KLineData> getByFk(long fkValue) {
        return new Select()
                .from(KLineData.class)
                .where("_info=?", fkValue)
                .execute();
    }

    public KLineData getByFkAndTime(long fkValue, long tradeDateMillis) {
        return new Select()
                .from(KLineData.class)
                .where("_info=?", fkValue)
                .and("_trade_date=?", tradeDateMillis)
                .executeSingle();
    }

    /**
     * A descending sort with executeSingle returns the row with the latest trade date, or null
     * when the info has no rows.
     */
    public KLineData findLastDataOrderByTradeDate(long fkValue) {
        return new Select()
                .from(KLineData.class)
                .where("_info=?", fkValue)
                .orderBy("_trade_date desc")
                .executeSingle();
    }

    /**
     * get the latest data, the last received data.
     *
     * @param fkValue id of the info.
     * @return the latest data.
     */
    public KLineData findLastDataOrderByUpdateTime(long fkValue) {
        // Differs from findLastDataOrderByTradeDate only in sorting on _update_time, so the two
        // can return different rows.
        return new Select()
                .from(KLineData.class)
                .where("_info=?", fkValue)
                .orderBy("_update_time desc")
                .executeSingle();
    }

    public int getCount(long fkValue) {
        return new Select()
                .from(KLineData.class)
                .where("_info=?", fkValue)
                .count();
    }

    /**
     * An ascending sort returns the earliest trade date, or null when no rows exist.
     */
    public KLineData findFirstDataOrderByTradeDate(Long fkValue) {
        return new Select()
                .from(KLineData.class)
                .where("_info=?", fkValue)
                .orderBy("_trade_date asc")
                .executeSingle();
    }
}
