/*
 * Computes the K, D and J lines from each quote's high, low and close. A full pass builds all
 * three lines and caches the last K and D. Incremental passes over a from/to range seed their
 * first step from that cache and append their output. The quote-price pass keeps only each line's
 * first value and leaves the cache alone. Parameters n, m1 and m2 come from the shared KdjConfig.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class KDJ extends IndexLineBase {

  private static final String[] LINE_NAMES = new String[]{"K", "D", "J"};
  private static final int[] LINE_COLORS = new int[]{
      Color.parseColor("#ff18cdf7"),
      Color.parseColor("#ffff5fe0"),
      Color.parseColor("#ffeaa720")
  };
  private static final int K_INDEX = 0;
  private static final int D_INDEX = 1;
  private static final int J_INDEX = 2;
  /**
   * Seeds for the first position of the next incremental range; while still NaN, any K and D
   * computed from index 2 onward come out NaN.
   */
  private float lastK = Float.NaN;
  private float lastD = Float.NaN;

  public KDJ() {
    super(KdjConfig.getInstance());
  }

  @Override
  public void computeIndexDataOfQuotePrice(List<QuoteData> quoteDatas, int from, int to) {
    List<float[]> result = commonComputeIndexData(quoteDatas, from, to);
    latestQuotePrice = new float[LINE_NAMES.length];
    latestQuotePrice[K_INDEX] = result.get(K_INDEX)[0];  //取第1个
    latestQuotePrice[D_INDEX] = result.get(D_INDEX)[0];
    latestQuotePrice[J_INDEX] = result.get(J_INDEX)[0];
  }

  @Override
  protected void computeIndexData(List<QuoteData> quoteDatas, int from, int to) {
    List<float[]> result = commonComputeIndexData(quoteDatas, from, to);
    float[] k = result.get(0);
    float[] d = result.get(1);
    indexData.get(K_INDEX).addLatest(k);
    indexData.get(D_INDEX).addLatest(d);
    indexData.get(J_INDEX).addLatest(result.get(J_INDEX));

    // Cached only after appending, so the next range continues smoothing from where this one ends.
    int lastIndex = k.length - 1;
    lastK = k[lastIndex];
    lastD = d[lastIndex];
  }

  /**
   * 重新计算
   *
   * @param quoteDatas 全量的k线数据集
   * @param from       开始的索引
   * @param to         结束的索引(不包括在内)
   */
  private List<float[]> commonComputeIndexData(List<QuoteData> quoteDatas, int from, int to) {
    int len = to - from;
    int[] params = getIndexValues();
    List<float[]> result = new ArrayList<>(LINE_NAMES.length);
    float[] rsv = new float[len];
    float[] k = new float[len];
    float[] d = new float[len];
    float[] j = new float[len];
    int n = params[0];
    int m1 = params[1];
    int m2 = params[2];
    for (int quotePriceIndex = from, resIndex = 0; quotePriceIndex < to; quotePriceIndex++, resIndex++) {
      // Indexes 0 and 1 start at 50; index 1 then gets its RSV and K replaced below.
      if (quotePriceIndex < 2) {
        rsv[resIndex] = 50.0f;
        k[resIndex] = 50f;
        d[resIndex] = 50f;
        j[resIndex] = 50f;
      }
      if (quotePriceIndex >= 1) {
        rsv[resIndex] = computeRSV(quoteDatas, quotePriceIndex, n);
      }
      //第一个k值要使用之前的最后一个K值来计算
      final float lastK = (quotePriceIndex == from)
          ? KDJ.this.lastK
          : k[resIndex - 1];
      // The range's first position takes the cached field and later positions take the previous
      // element of this call's arrays; these locals shadow the fields of the same names.
      final float lastD =  (quotePriceIndex == from)
          ? KDJ.this.lastD
          : d[resIndex - 1];

      // With RSV 80 and m1 3, K at index 1 is (2*50+80)/3 = 60.
      if (quotePriceIndex == 1) {
        k[resIndex] = computeSMA(rsv[resIndex], 50, m1);
      } else if (quotePriceIndex > 1) {
        k[resIndex] = computeSMA(rsv[resIndex], lastK, m1);
      }
      // Index 2 has no earlier D, so D smooths against the previous K instead.
      if (quotePriceIndex == 2) {
        d[resIndex] = computeSMA(k[resIndex], lastK, m2);
      } else if (quotePriceIndex > 2) {
        d[resIndex] = computeSMA(k[resIndex], lastD, m2);
      }
      if (quotePriceIndex >= 2) {
        j[resIndex] = 3 * k[resIndex] - 2 * d[resIndex];
      }
    }
    result.add(K_INDEX, k);
    result.add(D_INDEX, d);
    result.add(J_INDEX, j);
    return result;
  }

  @Override
  public void computeIndexData(List<QuoteData> quoteDatas, String categoryId, LineType lineType) {
    // Null or empty input returns early and leaves the lines, ids and cached K and D as they were.
    if (quoteDatas == null || quoteDatas.isEmpty()) {
      return;
    }

    int[] params = getIndexValues();

    int n = params[0];
    int m1 = params[1];
    int m2 = params[2];
    int len = quoteDatas.size();
    float[] rsv = new float[len];
    float[] k = new float[len];
    float[] d = new float[len];
    float[] j = new float[len];

    for (int i = 0; i < 2 && i < len; i++) {
      rsv[i] = 50.0f;
      k[i] = 50f;
      d[i] = 50f;
      j[i] = 50f;
    }
    List<IndexLineData> result = new ArrayList<>(params.length);
    for (int i = 1; i < len; i++) {
      rsv[i] = computeRSV(quoteDatas, i, n);
      if (i == 1) {
        // rsv[0] was seeded with 50, so this matches the incremental path's fixed 50 at index 1.
        k[i] = computeSMA(rsv[i], rsv[i - 1], m1);
      } else if (i > 1) {
        k[i] = computeSMA(rsv[i], k[i - 1], m1);
      }
      if (i == 2) {
        d[i] = computeSMA(k[i], k[i - 1], m2);
      } else if (i > 2) {
        d[i] = computeSMA(k[i], d[i - 1], m2);
      }
      if (i >= 2) {
        j[i] = 3 * k[i] - 2 * d[i];
      }
    }

    result.add(new IndexLineData(LINE_NAMES[K_INDEX], k, LINE_COLORS[K_INDEX]));
    result.add(new IndexLineData(LINE_NAMES[D_INDEX], d, LINE_COLORS[D_INDEX]));
    result.add(new IndexLineData(LINE_NAMES[J_INDEX], j, LINE_COLORS[J_INDEX]));

    this.categoryId = categoryId;
    this.lineType = lineType;
    int lastIndex = k.length - 1;
    lastK = k[lastIndex];
    lastD = d[lastIndex];
    indexData = result;
  }

  /**
   * Weighted mean of the new value n and the previous value m, where n gets weight 1/num and m
   * gets weight (num-1)/num.
   */
  private float computeSMA(float n, float m, float num) {
    return ((num - 1) * m + n) / num;
  }

  private float computeRSV(List<QuoteData> lineData, int index, int interval) {
    float rsv;
    // Fewer than interval bars up to index give a neutral 50, as does a flat range where high
    // equals low.
    if (index <= interval - 1) {
      rsv = 50.0f;
    } else {
      float high = lineData.get(index).high, low = lineData.get(index).low;
      // Scans the interval bars ending at index for the highest high and lowest low; with low 10,
      // high 20 and close 18 the RSV is 80.
      for (int i = index - interval + 1; i < index; i++) {
        high = Math.max(lineData.get(i).high, high);
        low = Math.min(lineData.get(i).low, low);
      }
      if (high == low) {
        rsv = 50f;
      } else {
        rsv = (lineData.get(index).close - low) / (high - low) * 100;
      }
    }
    return rsv;
  }
}
