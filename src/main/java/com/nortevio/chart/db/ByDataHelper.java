/*
 * Stores and reloads by-line chart series in the local database through ActiveAndroid. Each
 * category and line type has one info row, with data rows linked to it by foreign key.
 * saveOrUpdate replaces a series' rows, add merges rows into it, and getDataList rebuilds an
 * in-memory ByDataList. One instance is shared through getInstance.
 */
package com.nortevio.chart.db;

import com.activeandroid.ActiveAndroid;
import com.nortevio.chart.db.dao.ByDbDataDao;
import com.nortevio.chart.db.dao.ByDbInfoDao;
import com.nortevio.chart.db.model.ByDbData;
import com.nortevio.chart.db.model.ByDbInfo;
import com.nortevio.chart.model.ByData;
import com.nortevio.chart.model.ByDataList;
import com.nortevio.chart.model.LineType;

import java.util.List;

public class ByDataHelper {
    private volatile static ByDataHelper instance;
    private ByDbInfoDao byDbInfoDao;
    private ByDbDataDao byDbDataDao;


    public static ByDataHelper getInstance() {
        if (instance == null) {
            instance = new ByDataHelper();
        }

        return instance;
    }

    private ByDataHelper() {
        byDbInfoDao = new ByDbInfoDao();
        byDbDataDao = new ByDbDataDao();
    }

    /**
     * Gives 0 when no info row exists for this category and line type.
     */
    public int count(String categoryId, LineType lineType) {
        ByDbInfo byInfo = byDbInfoDao.getInfo(categoryId, lineType.value);
        return byInfo != null ? byDbDataDao.getCount(byInfo.getId())
                : 0;
    }

    /**
     * A null list leaves storage untouched. Old data rows are deleted before the transaction
     * opens; the info row and every new row are then written inside one transaction, which
     * endTransaction rolls back if a save throws.
     */
    public void saveOrUpdate(ByDataList byDataList) {
        if (byDataList == null) {
            return;
        }

        try {
            delete(byDataList.info.categoryId, byDataList.info.lineType);

            ActiveAndroid.beginTransaction();
            ByDbInfo byInfo = byDbInfoDao.saveOrUpdate(byDataList.info);
            for (ByData byData : byDataList.data) {
                byDbDataDao.save(byData, byInfo);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Unlike saveOrUpdate, it deletes nothing first; each row goes to the data DAO's saveOrUpdate.
     */
    public void add(ByDataList byDataList) {
        try {
            ActiveAndroid.beginTransaction();
            ByDbInfo byInfo = byDbInfoDao.saveOrUpdate(byDataList.info);
            for (ByData byData : byDataList.data) {
                byDbDataDao.saveOrUpdate(byData, byInfo);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Removes only the data rows; the info row is left in place, so getDataList can still find it
     * afterwards.
     */
    public void delete(String categoryId, String lineType) {
        ByDbInfo dbInfo = byDbInfoDao.getInfo(categoryId, lineType);
        if (dbInfo != null) {
            byDbDataDao.deleteByFk(dbInfo.getId());
        }
    }

    /**
     * Gives null when no info row exists; otherwise the info plus the converted data rows.
     */
    public ByDataList getDataList(String categoryId, LineType lineType) {
        ByDbInfo dbInfo = byDbInfoDao.getInfo(categoryId, lineType.value);
        ByDataList byDataList = null;
        if (dbInfo != null) {
            byDataList = new ByDataList();
            byDataList.info = dbInfo.toByInfo();
            List<ByData> byDatas = ByDbData.toByDatas(byDbDataDao.getDatas(dbInfo.getId()));
            byDataList.data = byDatas;
        }
        return byDataList;
    }
}
