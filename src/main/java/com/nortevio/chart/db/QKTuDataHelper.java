/*
 * Implements QkDataHelper for the QKT index with the same flow as the QK helper, but with its own
 * DAOs and tables. Each category and line type has one info row, with data rows tied to it by
 * foreign key, written through ActiveAndroid transactions. Loading yields a QkTuDataList, which
 * fits the interface's generic return type. QkDataHelperFactory is the way in, since getInstance
 * is package-private.
 */
package com.nortevio.chart.db;

import com.activeandroid.ActiveAndroid;
import com.nortevio.chart.db.dao.QKTuDataDao;
import com.nortevio.chart.db.dao.QKTuInfoDao;
import com.nortevio.chart.db.model.QKTuDbData;
import com.nortevio.chart.db.model.QKTuDbInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QkData;
import com.nortevio.chart.model.QkDataList;
import com.nortevio.chart.model.QkTuDataList;

import org.joda.time.DateTime;

public class QKTuDataHelper implements QkDataHelper{
    private static QKTuDataHelper instance;
    private QKTuDataDao qkTuDataDao;
    private QKTuInfoDao qkTuInfoDao;

    private QKTuDataHelper(){
        qkTuDataDao = new QKTuDataDao();
        qkTuInfoDao = new QKTuInfoDao();
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    static QKTuDataHelper getInstance(){
        if(instance == null){
            instance = new QKTuDataHelper();
        }
        return instance;
    }

    @Override public int count(String categoryId, LineType lineType) {
        QKTuDbInfo qkLineInfo = qkTuInfoDao.getInfo(categoryId, lineType);
        return qkLineInfo != null ? qkTuDataDao.getCount(qkLineInfo.getId()) : 0;
    }

    /**
     * A null list is ignored. The old rows for the series are deleted before the transaction; the
     * info and each new row are then saved together, and endTransaction undoes them if a save
     * throws.
     */
    @Override public void saveOrUpdate(QkDataList qkDataList, String category, LineType lineType) {
        if (qkDataList == null) {
            return;
        }

        try  {
            delete(category, lineType);
            ActiveAndroid.beginTransaction();
            QKTuDbInfo qkLineInfo = qkTuInfoDao.saveOrUpdate(qkDataList.info, category, lineType);
            for (QkData quoteData : qkDataList.data) {
                qkTuDataDao.save(quoteData, qkLineInfo);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Merges rather than replaces: nothing is deleted, each row goes through save-or-update, and
     * the info is updated once more after the rows, all within one transaction.
     */
    @Override public void add(QkDataList qkDataList, String categoryId, LineType lineType) {
        try{
            ActiveAndroid.beginTransaction();
            QKTuDbInfo qkLineDbInfo = qkTuInfoDao.saveOrUpdate(qkDataList.info, categoryId, lineType);

            for (QkData quoteData : qkDataList.data) {
                qkTuDataDao.saveOrUpadate(quoteData, qkLineDbInfo);
            }
            qkTuInfoDao.update(qkDataList.info, categoryId, lineType);
            ActiveAndroid.setTransactionSuccessful();
        }finally{
            ActiveAndroid.endTransaction();
        }
    }

    private void delete(String categoryId, LineType lineType) {
        QKTuDbInfo qkLineDbInfo = qkTuInfoDao.getInfo(categoryId, lineType);
        if (qkLineDbInfo != null) {
            qkTuDataDao.deleteByFk(qkLineDbInfo.getId());
        }
    }

    /**
     * Reports the tradeDatePre of the latest row by trade date; gives null if the series or its
     * rows are missing.
     */
    @Override public DateTime getLatestQueryTime(String categoryId, LineType lineType) {
        QKTuDbInfo qkLineInfo = qkTuInfoDao.getInfo(categoryId, lineType);

        if (qkLineInfo != null) {
            QKTuDbData qkLineDbData = qkTuDataDao.findLastDataOrderByTradeDate(qkLineInfo.getId());
            return qkLineDbData != null ? new DateTime(qkLineDbData.tradeDatePre) : null;
        }

        return null;
    }

    /**
     * Narrows the generic return to QkTuDataList; gives null when no info row exists.
     */
    @Override public QkTuDataList getQkData(String categoryId, LineType lineType) {
        QKTuDbInfo qkLineDbInfo = qkTuInfoDao.getInfo(categoryId, lineType);

        QkTuDataList qkDataList = null;
        if (qkLineDbInfo != null) {
            qkDataList = new QkTuDataList();
            qkDataList.info = qkLineDbInfo.toQkDataInfo();
            qkDataList.data = QKTuDbData.toQkDatas(qkTuDataDao.getDatas(qkLineDbInfo));
        }
        return qkDataList;
    }

    /**
     * Reads tradeDateNext from the info row; gives null only when that row is missing.
     */
    @Override public DateTime getTradeDateNext(String categoryId, LineType lineType) {
        QKTuDbInfo qkLineDbInfo = qkTuInfoDao.getInfo(categoryId, lineType);
        return qkLineDbInfo != null ? new DateTime(qkLineDbInfo.tradeDateNext) : null;
    }
}
