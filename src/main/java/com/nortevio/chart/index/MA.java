/*
 * Computes simple moving averages of closing prices for three periods, one line each. The full
 * pass builds every line from the whole list. The incremental pass rebuilds a from/to range per
 * period with a rolling sum and appends it. The quote-price pass keeps just the first value of
 * each range. The static helpers work without an instance.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class MA extends IndexLineBase {

  private static final String[] LINE_NAMES = new String[]{"MA1", "MA2", "MA3"};
  private static final int[] LINE_COLORS = new int[]{
      Color.parseColor("#ff18cdf7"),
      Color.parseColor("#ffff5fe0"),
      Color.parseColor("#ffeaa720")
  };

  public MA() {
    super(MaConfig.getInstance());
  }

  @Override
  public void computeIndexData(List<QuoteData> quoteDatas, String categoryId, LineType lineType) {
    if (quoteDatas != null && !quoteDatas.isEmpty()) {
      int[] ints = getIndexValues();
      List<IndexLineData> result = new ArrayList<>(ints.length);
      // Each configured period becomes one line, so the period count must not exceed the three
      // names and colors.
      for (int i = 0; i < ints.length; i++) {
        result.add(new IndexLineData(LINE_NAMES[i], computeIndexData(quoteDatas, ints[i]), LINE_COLORS[i]));
      }
      this.categoryId = categoryId;
      this.lineType = lineType;
      indexData = result;
    }
  }

  @Override
  public void computeIndexDataOfQuotePrice(List<QuoteData> quoteDatas, int from, int to) {
    int[] ints = getIndexValues();
    latestQuotePrice = new float[ints.length];
    for (int i = 0; i < ints.length; i ++) {
      float[] latestData = computeIndexData(quoteDatas, ints[i], from, to);
      if (latestQuotePrice == null) {
        break;
      }
      latestQuotePrice[i] = latestData[0];  //取第一个
    }
  }

  @Override
  protected void computeIndexData(List<QuoteData> quoteDatas, int from, int to) {
    int[] intValues = getIndexValues();
    for (int index = 0; index < intValues.length; index++) {
      float[] latestData = computeIndexData(quoteDatas, intValues[index], from, to);
      // Line index of indexData must already exist for each period, which a prior full computation
      // provides.
      indexData.get(index).addLatest(latestData);
    }
  }

  /**
   * from ~ to 的不包括to, 内部更新使用
   */
  public static float[] computeIndexData(List<QuoteData> quoteDatas, int indexParameter, int from, int to) {
    // Returns one value per position in [from, to), with NaN until index reaches indexParameter -
    // 1.
    float[] line = new float[to - from];
    // 计算第一个值
    float sum = computeSumToIndex(quoteDatas, from, indexParameter);
    // The sum is primed with up to indexParameter closes before from; with period 5 and from 10 it
    // holds closes 5 to 9, then index 10 adds close 10 and drops close 5, giving the mean of
    // closes 6 to 10.
    for (int index = from, resIndex = 0; index < to; index++, resIndex++) {
      QuoteData quoteData = quoteDatas.get(index);
      sum += quoteData.close;  // 累加值
      if (index < (indexParameter - 1)) {
        line[resIndex] = Float.NaN;
      } else {
        int fixSumIndex = index - indexParameter;
        if (fixSumIndex >= 0) {
          sum -= quoteDatas.get(fixSumIndex).close;  //累减值
        }
        line[resIndex] = sum / (float) indexParameter;
      }
    }
    return line;
  }

  private static float computeSumToIndex(List<QuoteData> quoteDatas, int to, int interval) {
    float sum = 0;
    // When to is 0, no close precedes the range, so the sum starts at zero and the loop adds
    // close[0] once.
    if (to == 0) {
      sum = 0;
    } else {
      // Takes at most interval closes before to, clipped at the start of the list.
      int from = Math.max(to - interval, 0);
      for (int i = from; i < to; i++) {
        sum += quoteDatas.get(i).close;
      }
    }
    return sum;
  }

  /**
   * MA计算公式
   *
   * @param index         最新数据所在的位置
   * @param quoteDatas    全部数据
   * @param indexParamter MA1、MA2、MA3
   */
  public static float computeIndexData(int index, List<QuoteData> quoteDatas, int indexParamter) {
    float result;
    // Returns NaN while index is below indexParamter, so the first average here appears one bar
    // later than in the array versions; otherwise it averages the indexParamter closes ending at
    // index.
    if (index < indexParamter) {
      result = Float.NaN;
    } else {
      float sum = 0;
      for (int i = index - indexParamter + 1; i <= index; i++) {
        QuoteData quoteData = quoteDatas.get(i);
        sum += quoteData.close;
      }
      result = sum / indexParamter;
    }
    return result;
  }

  public static float[] computeIndexData(List<QuoteData> quoteDatas, int indexParamter) {
    int size = quoteDatas.size();
    float[] line = new float[size];
    float sum = 0;
    for (int index = 0; index < size; index++) {
      QuoteData quoteData = quoteDatas.get(index);
      sum += quoteData.close;
      // With period 5, indexes 0 to 3 are NaN and index 4 is the mean of closes 0 to 4; from index
      // 5 on, each step adds the new close and subtracts the close period bars back.
      if (index < (indexParamter - 1)) {
        line[index] = Float.NaN;
      } else {
        int fixSumIndex = index - indexParamter;
        if (fixSumIndex >= 0) {
          sum -= quoteDatas.get(fixSumIndex).close;
        }
        line[index] = sum / (float) indexParamter;
      }
    }
    return line;
  }
}
