/*
 * Keeps ByDbInfo rows looked up by category id and line type, and on a repeat refreshes only the
 * stored trade date. saveOrUpdate tries update first and falls back to save, which skips a null
 * input and returns null.
 */
package com.nortevio.chart.db.dao;

import com.activeandroid.query.Select;
import com.nortevio.chart.db.model.ByDbInfo;
import com.nortevio.chart.model.ByInfo;

public class ByDbInfoDao {

    public ByDbInfo getInfo(String categoryId, String lineType) {
        return new Select()
                .from(ByDbInfo.class)
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", lineType)
                .executeSingle();
    }

    public ByDbInfo saveOrUpdate(ByInfo info) {
        ByDbInfo byDbInfo = update(info);
        if (byDbInfo == null) {
            byDbInfo = save(info);
        }
        return byDbInfo;
    }

    private ByDbInfo save(ByInfo info) {
        ByDbInfo byDbInfo = null;
        if (info != null) {
            byDbInfo = ByDbInfo.from(info);
            byDbInfo.save();
        }
        return byDbInfo;
    }

    private ByDbInfo update(ByInfo info) {
        // Only tradeDate is copied onto an existing row, so every other field of info is ignored
        // for a pair that is already stored.
        ByDbInfo byDbInfo = getInfo(info.categoryId, info.lineType);
        if (byDbInfo != null) {
            byDbInfo.tradeDate = info.tradeDate;
            byDbInfo.save();
        }
        return byDbInfo;
    }
}
