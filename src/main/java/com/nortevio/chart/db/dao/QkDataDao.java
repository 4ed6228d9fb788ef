/*
 * Generic storage for rows of a QKDbData subtype, linked to a QkDbInfo parent through _info and
 * found within it by tradeDatePre in epoch millis. Subclasses supply the concrete row class
 * through getQkDbDataType, which every query and the QKDbData.fromQkData factory use.
 * saveOrUpadate refreshes the row that matches the info id and tradeDatePre, or inserts one when
 * none matches. getDatas and findLastDataOrderByTradeDate sort on _trade_date_pre.
 */
package com.nortevio.chart.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.chart.db.model.QKDbData;
import com.nortevio.chart.db.model.QkDbInfo;
import com.nortevio.chart.model.QkData;

import java.util.List;

public abstract class QkDataDao<D extends QKDbData, I extends QkDbInfo> {

    /**
     * Names the table for every Select and Delete here and the class that fromQkData creates.
     */
    protected abstract Class<D> getQkDbDataType();

    public D save(QkData qkData, I qkDbInfo) {
        D qkDbData = null;
        // A null qkData writes nothing and returns null.
        if (qkData != null) {
            qkDbData = QKDbData.fromQkData(qkData, getQkDbDataType());
            qkDbData.setInfo(qkDbInfo);
            qkDbData.save();
        }
        return qkDbData;
    }

    public D update(QkData qkData, I qkDbInfo) {
        // Rows are matched on tradeDatePre, so two QkData values with the same tradeDatePre millis
        // update the same row.
        D qkDbData = getByFkAndTime(qkDbInfo.getId(), qkData.tradeDatePre.getMillis());
        if (qkDbData != null) {
            qkDbData.updateData(qkData);
            qkDbData.save();
        }
        return qkDbData;
    }

    public D saveOrUpadate(QkData qkData, I qkDbInfo) {
        D qkDbData = update(qkData, qkDbInfo);
        if (qkDbData == null) {
            qkDbData = save(qkData, qkDbInfo);
        }
        return qkDbData;
    }

    /**
     * Removes every data row of one parent; the parent row itself stays.
     */
    public void deleteByFk(long fkValue) {
        new Delete()
                .from(getQkDbDataType())
                .where("_info=?", fkValue)
                .execute();
    }

    public D getByFkAndTime(long fkValue, long tradeDateMillis) {
        return new Select()
                .from(getQkDbDataType())
                .where("_info=?", fkValue)
                .and("_trade_date_pre=?", tradeDateMillis)
                .executeSingle();
    }

    /**
     * Descending order returns the row with the greatest tradeDatePre, or null when there are
     * none.
     */
    public D findLastDataOrderByTradeDate(long fkValue) {
        return new Select()
                .from(getQkDbDataType())
                .where("_info=?", fkValue)
                .orderBy("_trade_date_pre desc")
                .executeSingle();
    }

    public int getCount(long fkValue) {
        return new Select()
                .from(getQkDbDataType())
                .where("_info=?", fkValue)
                .count();
    }

    /**
     * qkDbInfo must already be saved so that getId() holds its row id; rows come back with the
     * smallest tradeDatePre first.
     */
    public List<D> getDatas(I qkDbInfo) {
        return new Select()
                .from(getQkDbDataType())
                .where("_info=?", qkDbInfo.getId())
                .orderBy("_trade_date_pre asc")
                .execute();
    }
}
