/*
 * Holds one chart series for a category and line type: a stored list of quote bars, plus an
 * optional latest quote kept apart from that list. Subclasses supply append and canFetchHistory.
 * The base class offers read views that return copies, or null, empty or zero, until the list is
 * initialised, meaning it has info and at least one bar. The latest quote counts toward
 * getDataSize, getQuoteDatasWithQuotePrice and getLastQuoteDataWithQuotePrice, but not toward
 * getQuoteDatas or getQuoteDatasGe.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public abstract class QuoteDataProvider {
    /**
     * Volatile, so a list swapped in by setDataList or cleared by clearData on one thread is seen
     * by readers on other threads.
     */
    protected volatile QuoteDataList quoteDataList;
    protected QuoteData latestQuotePrice;
    protected int decimalDigits;
    protected LineType lineType;
    protected String categoryId;

    public QuoteDataProvider(String categoryId, LineType lineType) {
        this.categoryId = categoryId;
        this.lineType = lineType;
    }

    public void clearData() {
        quoteDataList = null;
    }

    /**
     * True only when info is present and at least one bar is stored; most getters below fall back
     * to null, empty or zero when this is false.
     */
    public boolean isDataInitial() {
        return (quoteDataList != null && quoteDataList.info != null && !quoteDataList.data.isEmpty());
    }

    /**
     * Unlike isDataInitial, a latest quote alone counts as data when the stored list is empty.
     */
    public boolean hasData() {
        return (quoteDataList != null && quoteDataList.info != null && (!quoteDataList.data.isEmpty() || latestQuotePrice != null));
    }

    public void setDataList(QuoteDataList quoteDataList) {
        this.quoteDataList = quoteDataList;
    }

    public DateTime getLastDateTime() {
        if (!isDataInitial())
            return null;
        List<QuoteData> quoteDatas = quoteDataList.data;

        QuoteData lastQuoteData = quoteDatas.get(quoteDatas.size()-1);
        return lastQuoteData.tradeDate;
    }

    /**
     * Example: 10 stored bars plus a latest quote gives 11; with no list set it gives 0, even if a
     * latest quote exists.
     */
    public int getDataSize(){
        int size = 0;
        if(quoteDataList != null){
            size = quoteDataList.data.size();
            size = (latestQuotePrice != null) ? size+1 : size;
        }
        return size;
    }

    /**
     * Builds a new list, so callers can change it without touching the stored bars; the latest
     * quote, if any, goes last.
     */
    public List<QuoteData> getQuoteDatasWithQuotePrice(){
        if(quoteDataList == null){
            return null;
        }
        List<QuoteData> ret = new ArrayList<QuoteData>(quoteDataList.data);
        if(latestQuotePrice !=null){
            ret.add(latestQuotePrice);
        }
        return ret;
    }


    /**
     * Expects a non-null quote, since the quote-price flag is set on it directly to mark it apart
     * from stored bars.
     */
    public void setLatestQuotePrice(QuoteData latestQuotePrice) {
        this.latestQuotePrice = latestQuotePrice;
        this.latestQuotePrice.setQuotePrice(true);
    }

    public boolean latestQuotePriceIsEmpty(){
    	return (latestQuotePrice == null);
    }

    /**
     * Walks from the newest bar backwards and stops at the first bar dated before startTime, so
     * bars must be in ascending time order; inserting at index 0 keeps the result ascending.
     * Example: bars at 9:00, 9:05 and 9:10 with startTime 9:05 give [9:05, 9:10]. The latest quote
     * is not included.
     */
    public List<QuoteData> getQuoteDatasGe(DateTime startTime){
        List<QuoteData> result = new ArrayList<QuoteData>();
        List<QuoteData> data = getQuoteDatas();
        for(int i = data.size()-1; i>=0; i--) {
            QuoteData quoteData = data.get(i);
            // The null cases are reported and skipped, so they are left out of the result.
            if (quoteData == null) {
                String error = "QuoteDataProvider.getQuoteDatasGe error, quoteData is null, where nickname: " + quoteDataList.info.nickname;
                StatisticsAgent.reportError(error);
                continue;
            } else if (quoteData.tradeDate == null) {
                String error = String.format("QuoteDataProvider" +
                        ".getQuoteDatasGe error, tradeDate is null? (%b), where nickname:%s", quoteData.tradeDate == null, quoteDataList.info.nickname);
                StatisticsAgent.reportError(error);
                continue;
            }
            if (quoteData.tradeDate.isBefore(startTime)) {
                break;
            }
            result.add(0, quoteData);
        }
        return result;
    }

    public List<QuoteData> getQuoteDatas(){
        // Gives a copy, or an empty list when the data is not initialised, so callers get no null
        // here.
        return !isDataInitial() ? Collections.EMPTY_LIST : new ArrayList<QuoteData>(quoteDataList.data);
    }

    public void clearLatestQuotePrice() {
        this.latestQuotePrice = null;
    }

    public float getPreClose() {
        // Gives 0 when no data is loaded, which a caller cannot tell apart from a real zero
        // preclose.
        return !isDataInitial() ? 0 :quoteDataList.info.preclose;
    }

    /**
     * Hook for subclasses; does nothing in the base class.
     */
    public void updateStartOfQuoteInfo(int startOfTrade) {

    }

    public abstract void append(QuoteDataList quoteDataList);

    /**
     * Hook for subclasses; does nothing in the base class.
     */
    public void preAppend(List<QuoteData> quoteData) {

    }

    public abstract boolean canFetchHistory();

    public void setDecimalDigits(int pDecimalDigit) {
        decimalDigits = pDecimalDigit;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public QuoteData getLastQuoteData(){
        return !isDataInitial() ? null : quoteDataList.data.get(quoteDataList.data.size()-1);
    }

    public QuoteData getLastQuoteDataWithQuotePrice(){
        // Prefers the separate latest quote over the last stored bar; gives null when neither
        // exists.
        return latestQuotePrice != null ? latestQuotePrice : this.getLastQuoteData();
    }

    public DateTime getFirstDateTime() {
        return !isDataInitial() ? null : quoteDataList.data.get(0).tradeDate;
    }

    public CategoryInfo getCategoryInfo() {
        return !isDataInitial() ? null : quoteDataList.info;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public LineType getLineType() {
        return lineType;
    }
}
