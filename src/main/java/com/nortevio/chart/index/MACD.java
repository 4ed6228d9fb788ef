/*
 * Computes MACD lines from closing prices: two EMAs of the close, their difference DIF, DEA as an
 * EMA of DIF, and a histogram value of twice DIF minus DEA. The full pass builds the lines over
 * the whole list and caches the last two close EMAs and the last DEA. Incremental ranges continue
 * each EMA from that cache and append their output. The quote-price pass uses the same routine
 * without updating the cache. Periods come from the shared MacdConfig.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.Functional;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

public class MACD extends IndexLineBase {

  public static final String LINE_MACD = "MACD";
  private static final String[] LINE_NAMES = new String[]{"DEA", "DIF", LINE_MACD};
  private static final int[] LINE_COLORS = new int[]{
      Color.parseColor("#ffff5fe0"),
      Color.parseColor("#ff18cdf7"),
      Color.parseColor("#ffeaa720")
  };

  private static final int DEA_INDEX = 0;
  private static final int DIF_INDEX = 1;
  private static final int MACD_INDEX = 2;

  /**
   * Last values of the two close EMAs and of DEA; each seeds the first position of the next
   * incremental range, so a full pass must set them first.
   */
  private float lastAX = Float.NaN;
  private float lastBX = Float.NaN;
  private float lastDEA = Float.NaN;

  public MACD() {
    super(MacdConfig.getInstance());
  }

  @Override
  public void computeIndexDataOfQuotePrice(List<QuoteData> quoteDatas, int from, int to) {
    List<float[]> result = commonComputeIndexData(quoteDatas, from, to, false);
    latestQuotePrice = new float[LINE_NAMES.length];
    latestQuotePrice[DEA_INDEX] = result.get(DEA_INDEX)[0];  //取第1个
    latestQuotePrice[DIF_INDEX] = result.get(DIF_INDEX)[0];
    latestQuotePrice[MACD_INDEX] = result.get(MACD_INDEX)[0];
  }

  @Override
  protected void computeIndexData(List<QuoteData> quoteDatas, int from, int to) {
    List<float[]> result = commonComputeIndexData(quoteDatas, from, to, true);
    // Appends in DEA, DIF, MACD order, matching the line order set by the full pass.
    indexData.get(0).addLatest(result.get(0));
    indexData.get(1).addLatest(result.get(1));
    indexData.get(2).addLatest(result.get(2));
  }

  /**
   * 重新计算
   */
  private List<float[]> commonComputeIndexData(List<QuoteData> quoteDatas, int from, int to, boolean needCacheLast) {
    int[] params = getIndexValues();
    float[] di = pickAttribute(quoteDatas, from, to, input -> input.close);
    // With the defaults 12, 9 and 26, ax uses period 12, bx uses period 26 and dea uses period 9.
    int n = params[0];
    int n1 = params[1];
    int m = params[2];
    float[] ax = computeEMA(di, n, from, to, lastAX); // 第一个AX要结合上一个AX计算
    float[] bx = computeEMA(di, m, from, to, lastBX);
    float[] dif = transform(ax, bx, (input1, input2) -> input1 - input2);
    // DEA continues from lastDEA, so DIF over this range alone is enough to extend it.
    float[] dea = computeEMA(dif, n1, from, to, lastDEA);
    float[] macd = transform(dif, dea, (input1, input2) -> (input1 - input2) * 2);
    List<float[]> result = new ArrayList<>(LINE_NAMES.length);
    result.add(DEA_INDEX, dea);
    result.add(DIF_INDEX, dif);
    result.add(MACD_INDEX, macd);
    if (needCacheLast) { // 在铺底数据不需要执行
      int lastIndex = ax.length - 1;
      lastAX = ax[lastIndex];  // 保存aX和bX和dea的最后一个值，作为下一次计算的计算依据
      lastBX = bx[lastIndex];
      lastDEA = dea[lastIndex];
    }
    return result;
  }

  private float[] pickAttribute(List<QuoteData> quoteDatas, int from, int to, Function<QuoteData, Float> function) {
    float[] attributes = new float[to - from];
    for (int index = from, retIndex = 0; index < to; index++, retIndex++) {
      attributes[retIndex] = function.apply(quoteDatas.get(index));
    }
    return attributes;
  }

  /**
   * values is indexed relative to from while index is absolute; at index 0 the EMA copies the
   * first value, and otherwise the range's first position starts from lastEMA.
   */
  private float[] computeEMA(float[] values, int indexParameter, int from, int to, float lastEMA) {
    float[] ema = new float[to - from];
    float multiplier = getMultiplier(indexParameter);
    for (int index = from, resIndex = 0; index < to; index++, resIndex++) {
      if (index == 0) {
        ema[resIndex] = values[resIndex];
      } else {
        float preEma;
        if (index == from) {
          preEma = lastEMA;
        } else {
          preEma = ema[resIndex - 1];
        }
        // With multiplier 2/13 for period 12, a previous EMA of 10 and a value of 13 give about
        // 10.46.
        ema[resIndex] = preEma + multiplier * (values[resIndex] - preEma);
      }
    }
    return ema;
  }

  private float getMultiplier(int indexParameter) {
    return 2 / (float) (indexParameter + 1);
  }

  @Override
  public void computeIndexData(List<QuoteData> quoteDatas, String categoryId, LineType lineType) {
    if (quoteDatas == null || quoteDatas.isEmpty()) {
      return;
    }
    int[] params = getIndexValues();
    float[] di = pickAttribute(quoteDatas, input -> input.close);
    int n = params[0];
    int n1 = params[1];
    int m = params[2];
    float[] ax = computeEMA(di, n);
    float[] bx = computeEMA(di, m);
    float[] dif = transform(ax, bx, (input1, input2) -> input1 - input2);
    float[] dea = computeEMA(dif, n1);
    float[] macd = transform(dif, dea, (input1, input2) -> (input1 - input2) * 2);
    List<IndexLineData> result = new ArrayList<>(3);
    result.add(new IndexLineData(LINE_NAMES[0], dea, LINE_COLORS[0]));
    result.add(new IndexLineData(LINE_NAMES[1], dif, LINE_COLORS[1]));
    result.add(new IndexLineData(LINE_NAMES[2], macd, LINE_COLORS[2], true));
    this.categoryId = categoryId;
    this.lineType = lineType;
    // Every array has the list's length, which is at least 1 after the empty check, so lastIndex
    // is valid.
    int lastIndex = ax.length - 1;
    lastAX = ax[lastIndex];  // 保存aX和bX和dea的最后一个值，作为下一次计算的计算依据
    lastBX = bx[lastIndex];
    lastDEA = dea[lastIndex];
    indexData = result;
  }

  /**
   * Combines two arrays element by element; the length comes from array1, so array2 must be at
   * least as long.
   */
  private float[] transform(float[] array1, float[] array2, Functional<Float, Float, Float> operation) {
    int size = array1.length;
    float[] result = new float[size];
    for (int i = 0; i < size; i++) {
      result[i] = operation.apply(array1[i], array2[i]);
    }
    return result;
  }

  /**
   * Same recurrence as the ranged version, but seeded from the array's own first element.
   */
  private float[] computeEMA(float[] values, int indexParameter) {
    int size = values.length;
    float[] ema = new float[size];
    float multiplier = getMultiplier(indexParameter);
    for (int j = 0; j < size; j++) {
      if (j == 0) {
        ema[j] = values[j];
      } else {
        float preEma = ema[j - 1];
        ema[j] = preEma + multiplier * (values[j] - preEma);
      }
    }
    return ema;
  }
}
