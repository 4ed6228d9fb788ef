/*
 * Reads and writes ByDbData rows through ActiveAndroid queries, each linked to a parent ByDbInfo
 * through the _info column. saveOrUpdate looks for a row with the same parent id and trade date
 * and inserts only when it finds none, so a repeated trade date leaves the stored row as it was.
 * getDatas returns one parent's rows sorted by trade date, earliest first.
 */
package com.nortevio.chart.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.chart.db.model.ByDbData;
import com.nortevio.chart.db.model.ByDbInfo;
import com.nortevio.chart.model.ByData;

import java.util.List;

import org.joda.time.DateTime;

public class ByDbDataDao {
    public int getCount(Long infoId) {
        return new Select()
                .from(ByDbData.class)
                .where("_info=?", infoId)
                .count();
    }

    public void save(ByData byData, ByDbInfo byDbInfo) {
        ByDbData byDbData = ByDbData.from(byData);
        byDbData.info = byDbInfo;
        byDbData.save();
    }

    public void saveOrUpdate(ByData byData, ByDbInfo byDbInfo) {
        // The trade date is compared as epoch millis from getMillis(), so a duplicate is found
        // only when _trade_date holds that same millisecond value.
        ByDbData byDbData = getByFkAndTradeDate(byDbInfo.getId(), byData.tradeDate);
        if (byDbData == null) {
            save(byData, byDbInfo);
        }
    }

    /**
     * executeSingle yields the first matching row, or null when no row matches.
     */
    private ByDbData getByFkAndTradeDate(Long fkValue, DateTime tradeDate) {
        return new Select()
                .from(ByDbData.class)
                .where("_info=?", fkValue)
                .and("_trade_date=?", tradeDate.getMillis())
                .executeSingle();
    }

    public void deleteByFk(Long fkValue) {
        new Delete()
                .from(ByDbData.class)
                .where("_info=?", fkValue)
                .execute();
    }

    public List<ByDbData> getDatas(Long fkValue) {
        return new Select()
                .from(ByDbData.class)
                .where("_info=?", fkValue)
                .orderBy("_trade_date asc")
                .execute();
    }
}
