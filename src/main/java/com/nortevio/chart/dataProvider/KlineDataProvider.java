/*
 * Handles k-line bars keyed by tradeDate, and supports paging back into history. canFetchHistory
 * holds while info.start is above 0, updateStartOfQuoteInfo moves that start, and preAppend puts
 * older bars at the front without a date check.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;

import java.util.List;

public class KlineDataProvider extends QuoteDataProvider {

    KlineDataProvider(String categoryId, LineType lineType) {
        super(categoryId, lineType);
    }

    @Override
    public void preAppend(List<QuoteData> data) {
        quoteDataList.data.addAll(0, data);
    }

    @Override
    public void append(QuoteDataList quoteDataList) {
        // Null or empty input is ignored. The stored list must be non-empty, because get(endIndex)
        // throws otherwise.
        if (quoteDataList == null || quoteDataList.data.isEmpty()) {
            return;
        }
        int endIndex = this.quoteDataList.data.size() - 1;

        int index = quoteDataList.data.size() - 1;
        // Incoming bars up to the one matching the stored last tradeDate are skipped; with no
        // match, every bar is added.
        for (; index >= 0; index--) {
            QuoteData quoteData = quoteDataList.data.get(index);
            if (quoteData.tradeDate.isEqual(this.quoteDataList.data.get(endIndex).tradeDate)) {
                break;
            }
        }
        this.quoteDataList.data.addAll(quoteDataList.data.subList(index + 1, quoteDataList.data.size()));
    }

    @Override
    public boolean canFetchHistory() {
        return isDataInitial() && (quoteDataList.info.start > 0);
    }

    @Override
    public void updateStartOfQuoteInfo(int start) {
        if (isDataInitial())
            quoteDataList.info.start = start;
    }
}
