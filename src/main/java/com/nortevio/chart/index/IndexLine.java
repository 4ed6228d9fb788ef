package com.nortevio.chart.index;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.List;

/**
 * An index line keeps the result for one categoryId and lineType at a time.
 */
public interface IndexLine extends Index {
    /**
     * 计算指数数据
     * @param data
     * @param categoryId 唯一id
     * @param lineType
     */
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType);

    /**
     * 获取某个指标线的指数数据
     *
     * @param categoryId
     * @param lineType
     */
    public List<IndexLineData> getLine(String categoryId, LineType lineType);

    /**
     * 增量更新最新的指数数据
     * @param categoryId
     * @param lineType
     * @param data
     */
    public void updateLatest(String categoryId, LineType lineType, List<QuoteData> data);

    /**
     * 更新最新的报价产生的等于指标为零值时产生的值
     * @param categoryId
     * @param lineType
     * @param data
     */
    public void updateLatestQuotePrice(String categoryId, LineType lineType, List<QuoteData> data);

    /**
     * 清除最新的报价产生的等于指标为零值时产生的值
     */
    public void clearLatestQuotePrice();

    /**
     * 是否计算过指数
     * @param categoryId
     * @param lineType
     * @return
     */
    public boolean isComputed(String categoryId, LineType lineType);

    /**
     * 清除所有数据
     */
    public void clear();

}
