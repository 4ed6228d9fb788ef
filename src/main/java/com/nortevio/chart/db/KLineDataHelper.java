/*
 * Persists k-line quote series per category and line type in the local database through
 * ActiveAndroid. Each series has one info row holding the CategoryInfo, with bar rows tied to it
 * by foreign key. saveOrUpdate replaces the stored bars, add merges more bars into an existing
 * series, updateInfo rewrites only the info, and getKlineData rebuilds a QuoteDataList. One shared
 * instance comes from getInstance.
 */
package com.nortevio.chart.db;

import com.activeandroid.ActiveAndroid;
import com.nortevio.chart.db.dao.KLineDataDao;
import com.nortevio.chart.db.dao.KLineInfoDao;
import com.nortevio.chart.db.model.KLineData;
import com.nortevio.chart.db.model.KLineInfo;
import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;

import java.util.List;

public class KLineDataHelper {
    private volatile static KLineDataHelper instance;
    private KLineInfoDao klineInfoDao;
    private KLineDataDao kLineDataDao;

    public static KLineDataHelper getInstance() {
        if (instance == null) {
            instance = new KLineDataHelper();
        }

        return instance;
    }

    private KLineDataHelper() {
        klineInfoDao = new KLineInfoDao();
        kLineDataDao = new KLineDataDao();
    }

    /**
     * Gives 0 when no info row exists for this category and line type.
     */
    public int count(String categoryId, LineType lineType) {

        KLineInfo klineInfo = klineInfoDao.getInfo(categoryId, lineType);
        return klineInfo != null ? kLineDataDao.getCount(klineInfo.getId())
                : 0;
    }


    private String getKey(String categoryId, LineType lineType) {
        return categoryId + ":" + lineType.value;
    }

    /**
     * The categoryId and lineType arguments, not quoteDataList.info, pick which series is
     * replaced. Old bars are removed before the transaction opens. The info row and each new bar
     * are then written together, and endTransaction in the finally block rolls them back if any
     * save throws.
     */
    public void saveOrUpdate(QuoteDataList quoteDataList, String categoryId, LineType lineType) {
        if (quoteDataList == null) {
            return;
        }

        try {
            delete(categoryId, lineType);
            ActiveAndroid.beginTransaction();
            KLineInfo klineInfo = klineInfoDao.saveOrUpdate(quoteDataList.info, categoryId, lineType);
            for (QuoteData quoteData : quoteDataList.data) {
                kLineDataDao.save(quoteData, klineInfo);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Looks up the existing info row instead of creating one, so the series must already have been
     * stored by saveOrUpdate; existing bars are not deleted, and each new bar goes through the
     * DAO's save-or-update.
     */
    public void add(List<QuoteData> QuoteDatas, String categoryId, LineType lineType) {
        try {
            ActiveAndroid.beginTransaction();
            KLineInfo klineInfo = klineInfoDao.getInfo(categoryId, lineType);
            for (QuoteData quoteData : QuoteDatas) {
                kLineDataDao.saveOrUpadate(quoteData, klineInfo);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void delete(String categoryId, LineType lineType) {
        KLineInfo klineInfo = klineInfoDao.getInfo(categoryId, lineType);
        if (klineInfo != null) {
            kLineDataDao.deleteByFk(klineInfo.getId());
        }
    }

    /**
     * Gives null when nothing is stored; the bars are read through the info row's getDatas rather
     * than through the data DAO.
     */
    public QuoteDataList getKlineData(String categoryId, LineType lineType) {
        KLineInfo klineInfo = klineInfoDao.getInfo(categoryId, lineType);
        QuoteDataList quoteDataList = null;
        if (klineInfo != null) {
            quoteDataList = new QuoteDataList();
            quoteDataList.info = klineInfo.toCategoryInfo();
            quoteDataList.data = KLineData.toQuoteDatas(klineInfo.getDatas());
        }
        return quoteDataList;

    }

    /**
     * Changes only the info row; stored bars are left untouched.
     */
    public void updateInfo(String categoryId, LineType lineType, CategoryInfo categoryInfo) {
        klineInfoDao.update(categoryInfo, categoryId, lineType);
    }
}
