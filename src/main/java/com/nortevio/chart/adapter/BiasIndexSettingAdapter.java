/*
 * Binds one seek bar, its value text and one add/subtract control to the single value of the
 * "BIAS" index config. Dragging the seek bar writes its max value into the text. Confirm parses
 * that text into the config and notifies the change listener. Cancel, like the initial load,
 * refills the views from the stored config. The text is what gets saved, so the seek bar and the
 * add/subtract control both have to keep it a plain integer.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.index.IndexConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.widget.AddOrSubtractButtonLayout;
import com.nortevio.rangeseekbar.RangeSeekBar;

public class BiasIndexSettingAdapter extends IndexSettingBaseAdapter {

    RangeSeekBar<Integer> indexSetter0;
    TextView indexValue0;
    private AddOrSubtractButtonLayout biasAddSub0;

    public BiasIndexSettingAdapter(Context context) {
        super(context, "BIAS");
    }

    /**
     * The views come from indexSettingView, so it must already be inflated from getLayoutRes. The
     * seek bar listener and add/subtract layout are wired before the first
     * updateIndexValuesFromConfig, so the initial values go into fully set-up views.
     */
    @Override protected void init() {
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);
        biasAddSub0 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.bias_add_sub_0);

        initIndexSetters();
        initAddOrSubLayout();
        registerObserver(new IndexSettingObserver() {
            @Override public void onConfirmClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text. The
                // stored values are replaced by a one-element array.
                indexConfig.setIndexValues(new int[] {
                    Integer.parseInt(indexValue0.getText().toString()),
                });
                // The listener is optional; without one the config still changes but nothing is
                // told.
                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override public void onCancelClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                // Reloading the stored values throws away any edits that were never confirmed.
                updateIndexValuesFromConfig();
            }
        });
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void initAddOrSubLayout() {
        biasAddSub0.setRangeSeekBarAndText(indexSetter0, indexValue0);
        biasAddSub0.setChartListener(chartListener);
    }

    private void setupStyle() {
        ThemeConfig.IndexSetting settingConfig = ThemeConfig.themeConfig.indexSetting;
        indexSetter0.setSeekBarLineColor(settingConfig.seek_bar_line_color);
    }

    @Override protected int getLayoutRes() {
        return R.layout.widget_index_setting_bias;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Only maxValue is used, so the range bar acts as a single-value slider, e.g. dragging to
        // 12 shows "12".
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> indexValue0.setText(maxValue + ""));
    }

    @Override protected void resetIndexSetting() {
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        // Defaults only go into the views; the config keeps its old values until confirm parses
        // the text.
        updateIndexSettingView(indexConfig.getDefaultIndexValues()[0]);
    }

    private void updateIndexSettingView(int indexValue) {
       indexValue0.setText(indexValue + "");
       // The Double round trip gives back the same int, e.g. 6 becomes 6.0 and then 6.
       indexSetter0.setSelectedMaxValue(new Double(indexValue).intValue());
    }

    @Override public void updateIndexValuesFromConfig() {
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        // Reads element 0, so an empty value array throws ArrayIndexOutOfBoundsException.
        updateIndexSettingView(indexConfig.getIndexValues()[0]);
    }
}
