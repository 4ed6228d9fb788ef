/*
 * Implements QkDataHelper for the QK index, storing QkData series per category and line type in
 * the local database through ActiveAndroid. Each series is an info row plus data rows tied to it
 * by foreign key. Callers reach it through QkDataHelperFactory, since getInstance is
 * package-private. Besides saving and loading, it answers two time queries: the pre-trade date of
 * the last stored row, and the next trade date kept on the info row.
 */
package com.nortevio.chart.db;

import com.activeandroid.ActiveAndroid;
import com.nortevio.chart.db.dao.QKLineDataDao;
import com.nortevio.chart.db.dao.QKLineInfoDao;
import com.nortevio.chart.db.model.QKLineDbData;
import com.nortevio.chart.db.model.QKLineDbInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QkData;
import com.nortevio.chart.model.QkDataList;

import org.joda.time.DateTime;

public class QKLineDataHelper implements QkDataHelper{
    private static QKLineDataHelper instance;
    private QKLineDataDao qkLineDataDao;
    private QKLineInfoDao qkLineInfoDao;

    private QKLineDataHelper(){
        qkLineDataDao = new QKLineDataDao();
        qkLineInfoDao = new QKLineInfoDao();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    static QKLineDataHelper getInstance(){
        if(instance == null){
            instance = new QKLineDataHelper();
        }
        return instance;
    }

    @Override public int count(String categoryId, LineType lineType) {
        QKLineDbInfo qkLineInfo = qkLineInfoDao.getInfo(categoryId, lineType);
        return qkLineInfo != null ? qkLineDataDao.getCount(qkLineInfo.getId()) : 0;
    }

    /**
     * A null list is ignored. The old data rows are cleared first; then the info and every row are
     * saved inside one transaction, which rolls back if a save throws.
     */
    @Override public void saveOrUpdate(QkDataList qkDataList, String category, LineType lineType) {
        if (qkDataList == null) {
            return;
        }

        try  {
            delete(category, lineType);
            ActiveAndroid.beginTransaction();
            QKLineDbInfo qkLineInfo = qkLineInfoDao.saveOrUpdate(qkDataList.info, category, lineType);
            for (QkData quoteData : qkDataList.data) {
                qkLineDataDao.save(quoteData, qkLineInfo);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Creates or updates the info row, merges each row through save-or-update, then writes the
     * info again, all in one transaction; unlike saveOrUpdate, existing rows are not deleted.
     */
    @Override public void add(QkDataList qkDataList, String categoryId, LineType lineType) {
        try{
            ActiveAndroid.beginTransaction();
            QKLineDbInfo qkLineDbInfo = qkLineInfoDao.saveOrUpdate(qkDataList.info, categoryId, lineType);

            for (QkData quoteData : qkDataList.data) {
                qkLineDataDao.saveOrUpadate(quoteData, qkLineDbInfo);
            }
            qkLineInfoDao.update(qkDataList.info, categoryId, lineType);
            ActiveAndroid.setTransactionSuccessful();
        }finally{
            ActiveAndroid.endTransaction();
        }
    }

    private void delete(String categoryId, LineType lineType) {
        QKLineDbInfo qkLineDbInfo = qkLineInfoDao.getInfo(categoryId, lineType);
        if (qkLineDbInfo != null) {
            qkLineDataDao.deleteByFk(qkLineDbInfo.getId());
        }
    }

    /**
     * Takes the last row ordered by trade date and returns its tradeDatePre, not its tradeDate;
     * gives null when there is no info row or no data row.
     */
    @Override public DateTime getLatestQueryTime(String categoryId, LineType lineType) {
        QKLineDbInfo qkLineInfo = qkLineInfoDao.getInfo(categoryId, lineType);

        if (qkLineInfo != null) {
            QKLineDbData qkLineDbData = qkLineDataDao.findLastDataOrderByTradeDate(qkLineInfo.getId());
            return qkLineDbData != null ? new DateTime(qkLineDbData.tradeDatePre) : null;
        }

        return null;
    }

    /**
     * Gives null when no info row exists; the data query receives the whole info object, not just
     * its id.
     */
    @Override public QkDataList getQkData(String categoryId, LineType lineType) {
        QKLineDbInfo qkLineDbInfo = qkLineInfoDao.getInfo(categoryId, lineType);

        QkDataList qkDataList = null;
        if (qkLineDbInfo != null) {
            qkDataList = new QkDataList();
            qkDataList.info = qkLineDbInfo.toQkDataInfo();
            qkDataList.data = QKLineDbData.toQkDatas(qkLineDataDao.getDatas(qkLineDbInfo));
        }
        return qkDataList;
    }

    /**
     * Gives null only when no info row exists; otherwise the stored tradeDateNext is wrapped in a
     * Joda DateTime.
     */
    @Override public DateTime getTradeDateNext(String categoryId, LineType lineType) {
        QKLineDbInfo qkLineDbInfo = qkLineInfoDao.getInfo(categoryId, lineType);
        return qkLineDbInfo != null ? new DateTime(qkLineDbInfo.tradeDateNext) : null;
    }
}
