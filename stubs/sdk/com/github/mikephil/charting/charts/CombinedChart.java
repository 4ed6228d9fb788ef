// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.BarDataProvider;
import com.github.mikephil.charting.interfaces.CandleDataProvider;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

/**
 * A chart of line, bar and candle data together, drawn in the draw order (set it before init
 * builds the renderer). With bars or candles, half an x index is kept free at both ends.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider, BarDataProvider,
        CandleDataProvider {

    /**
     * The kinds of data, in the order they can be drawn.
     */
    public enum DrawOrder {
        /**
         * Only three kinds exist in this stub; the library's enum also has BUBBLE and SCATTER.
         */
        BAR, LINE, CANDLE
    }

    // No initializer: subclasses set it in init, which runs before this class's initializers.
    private DrawOrder[] mDrawOrder;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    /**
     * Bars first, lines over them, candles on top, unless set otherwise.
     */
    public DrawOrder[] getDrawOrder() {
        if (mDrawOrder == null) {
            // The library's default order also puts BUBBLE after BAR and SCATTER last.
            mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.LINE, DrawOrder.CANDLE};
        }
        return mDrawOrder;
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mData.getBarData() != null || mData.getCandleData() != null) {
            mXChartMin = -0.5f;
            mDeltaX = mData.getXValCount();
        }
    }

    @Override
    protected int getHighlightDataSetIndex(int xIndex) {
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            if (mData.isHighlightEnabled(i) && mData.getDataSetByIndex(i).getEntryForXIndexWithNull(xIndex) != null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    /**
     * Whether bars with values are shown.
     */
    public boolean hasBarData() {
        return getBarData() != null && getBarData().getYValCount() > 0;
    }
}
