/*
 * Generic storage for QkDbInfo-subtype rows looked up by category id and line type, with the
 * concrete table supplied by getInfoDbType. save builds the row through QkDbInfo.fromQkDataInfo
 * and then sets the key columns from the arguments. update finds the row with the same key and
 * applies updateData, and saveOrUpdate tries update before save. delete and getInfo match on both
 * key columns.
 */
package com.nortevio.chart.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.chart.db.model.QkDbInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QkDataInfo;

public abstract class QkInfoDao<I extends QkDbInfo> {

    protected abstract Class<I> getInfoDbType();

    public I save(QkDataInfo qkDataInfo, String categoryId, LineType lineType) {
        I qkDbInfo = null;
        if (qkDataInfo != null) {
            qkDbInfo = QkDbInfo.fromQkDataInfo(qkDataInfo, getInfoDbType());
            qkDbInfo.categoryId = categoryId;
            // The line type is stored as lineType.value, the same form that getInfo and delete
            // compare, so a null lineType throws a NullPointerException here.
            qkDbInfo.lineType = lineType.value;
            qkDbInfo.save();
        }
        return qkDbInfo;
    }

    public I update(QkDataInfo qkDataInfo, String categoryId, LineType lineType) {
        I qkDbInfo = getInfo(categoryId, lineType);
        if (qkDbInfo != null) {
            qkDbInfo.updateData(qkDataInfo);
            qkDbInfo.save();
        }
        return qkDbInfo;
    }

    /**
     * Because update runs first, a repeated call with the same key refreshes the existing row
     * instead of adding a second one.
     */
    public I saveOrUpdate(QkDataInfo qkDataInfo, String categoryId, LineType lineType) {
        I qkDbInfo = update(qkDataInfo, categoryId, lineType);
        if (qkDbInfo == null) {
            qkDbInfo = save(qkDataInfo, categoryId, lineType);
        }
        return qkDbInfo;
    }

    public void delete(String categoryId, LineType lineType) {
        new Delete()
                .from(getInfoDbType())
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", lineType.value)
                .execute();
    }

    public I getInfo(String categoryId, LineType lineType) {
        return new Select()
                .from(getInfoDbType())
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", lineType.value)
                .executeSingle();
    }
}
