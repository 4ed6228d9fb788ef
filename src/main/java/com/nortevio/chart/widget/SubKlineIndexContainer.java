/*
 * Supplies the sub-chart variant of the k-line index selector. It registers settings adapters for
 * MACD, KDJ, RSI and BIAS. It maps those four, plus VOLUME, to tab views in its own layout, and it
 * starts with MACD selected. The same string keys appear in both maps, but VOLUME appears only
 * among the tabs and has no settings adapter. setHasVolumeIndex can later move the selection to
 * the volume tab.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BiasIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.KDJIndexSettingAdapter;
import com.nortevio.chart.adapter.MacdIndexSettingAdapter;
import com.nortevio.chart.adapter.RsiIndexSettingAdapter;

import java.util.Map;

public class SubKlineIndexContainer extends KlineIndexContainerBase {

    /**
     * Used both as the MACD adapter key and as the initial tab key, so it must match the literal
     * "MACD" key used in addIndexes.
     */
    private static final String DEFAULT_INDEX = "MACD";

    public SubKlineIndexContainer(Context context) {
        super(context);
    }

    public SubKlineIndexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubKlineIndexContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> indexSettingAdapters) {
        MacdIndexSettingAdapter macdIndexSettingAdapter = new MacdIndexSettingAdapter(context);
        macdIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        KDJIndexSettingAdapter kdjIndexSettingAdapter = new KDJIndexSettingAdapter(context);
        kdjIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        RsiIndexSettingAdapter rsiIndexSettingAdapter = new RsiIndexSettingAdapter(context);
        rsiIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        BiasIndexSettingAdapter biasIndexSettingAdapter = new BiasIndexSettingAdapter(context);
        biasIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);

        indexSettingAdapters.put(DEFAULT_INDEX, macdIndexSettingAdapter);
        indexSettingAdapters.put("KDJ", kdjIndexSettingAdapter);
        indexSettingAdapters.put("RSI", rsiIndexSettingAdapter);
        indexSettingAdapters.put("BIAS", biasIndexSettingAdapter);
    }

    @Override
    protected void addIndexes(Map<String, IndexTab> indexes) {
        indexes.put("MACD", (IndexTab) findViewById(R.id.tv_index_macd));
        indexes.put("KDJ", (IndexTab) findViewById(R.id.tv_index_kdj));
        indexes.put("RSI", (IndexTab) findViewById(R.id.tv_index_rsi));
        indexes.put("BIAS", (IndexTab) findViewById(R.id.tv_index_bias));
        indexes.put("VOLUME", (IndexTab) findViewById(R.id.tv_index_volume));
    }

    @Override
    protected void setCurrentIndex() {
        // Reads from indexes, so addIndexes must already have filled it, or currentIndex ends up
        // null.
        currentIndex = indexes.get(DEFAULT_INDEX);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_sub_kline_index_container;
    }

    /**
     * With true, deselects the current tab and makes the VOLUME tab visible and selected. With
     * false, the current tab is kept. In both cases enableIndexSetting runs on the tab that ends
     * up current, so currentIndex must be non-null beforehand.
     */
    public void setHasVolumeIndex(boolean hasVolume) {
        if (hasVolume) {
            currentIndex.setSelected(false);
            currentIndex = indexes.get("VOLUME");
            currentIndex.setVisibility(VISIBLE);
            currentIndex.setSelected(true);
        }
        enableIndexSetting(currentIndex);
    }
}
