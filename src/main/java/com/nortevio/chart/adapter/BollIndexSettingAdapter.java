/*
 * Binds two seek bars, two value texts and two add/subtract controls to the first two values of
 * the "BOLL" index config. Value 0 pairs with setter 0 and value 1 with setter 1. Dragging a bar
 * writes its max value into its own text. Confirm parses both texts, in that order, into a new
 * config array and notifies the change listener. Cancel, like the initial load, refills both pairs
 * from the stored config, and reset fills them from the defaults.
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

public class BollIndexSettingAdapter extends IndexSettingBaseAdapter {

    private static final String TAG = "BollIndexSettingAdapter";
    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;
    TextView indexValue0;
    TextView indexValue1;
    private AddOrSubtractButtonLayout bollAddSub0;
    private AddOrSubtractButtonLayout bollAddSub1;

    public BollIndexSettingAdapter(Context context) {
        super(context, "BOLL");
    }

    /**
     * The views come from indexSettingView, which must already be inflated from getLayoutRes.
     * Listeners and add/subtract controls are wired before the first updateIndexValuesFromConfig
     * so the loaded values go into fully set-up views.
     */
    @Override protected void init() {
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_standard_deviation);
        indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_width);

        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_1);
        bollAddSub0 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.boll_add_sub_0);
        bollAddSub1 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.boll_add_sub_1);
        initIndexSetters();
        initAddOrSubLayout();
        registerObserver(new IndexSettingObserver() {
            @Override public void onConfirmClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
                // The array order must match the config's value order: text 0 becomes element 0
                // and text 1 becomes element 1. Either text being empty or non-numeric makes
                // Integer.parseInt throw, and nothing is saved.
                indexConfig.setIndexValues(new int[] {
                    Integer.parseInt(indexValue0.getText().toString()),
                    Integer.parseInt(indexValue1.getText().toString())
                });
                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            // Reloading from the config drops unconfirmed edits to both values.
            @Override public void onCancelClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                updateIndexValuesFromConfig();
            }
        });
        updateIndexValuesFromConfig();
        setupStyle();
    }

    /**
     * Each control gets its own bar and text, so pressing add on control 1 never touches value 0.
     */
    private void initAddOrSubLayout() {
        bollAddSub0.setRangeSeekBarAndText(indexSetter0, indexValue0);
        bollAddSub1.setRangeSeekBarAndText(indexSetter1, indexValue1);
        bollAddSub0.setChartListener(chartListener);
        bollAddSub1.setChartListener(chartListener);
    }

    private void setupStyle() {
        ThemeConfig.IndexSetting settingConfig = ThemeConfig.themeConfig.indexSetting;
        indexSetter0.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(settingConfig.seek_bar_line_color);
    }

    @Override protected int getLayoutRes() {
        return R.layout.widget_index_setting_boll;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Only maxValue is used; each range bar works as a one-value slider whose thumb position
        // shows up in its text while dragging.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> indexValue0.setText(maxValue + ""));
        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> indexValue1.setText(maxValue + ""));
    }

    /**
     * The defaults go only into the views; the config keeps its current values until confirm saves
     * the texts.
     */
    @Override protected void resetIndexSetting() {
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        int[] indexValues = indexConfig.getDefaultIndexValues();

        updateIndexSettingView(indexValues);
    }

    /**
     * The array needs at least two entries or ArrayIndexOutOfBoundsException is thrown. For {20,
     * 2}, text 0 shows "20", text 1 shows "2", and the bars move to 20 and 2.
     */
    private void updateIndexSettingView(int[] indexValues) {
       indexValue0.setText(indexValues[0] + "");
       indexValue1.setText(indexValues[1] + "");
       indexSetter0.setSelectedMaxValue(new Double(indexValues[0]).intValue());
       indexSetter1.setSelectedMaxValue(new Double(indexValues[1]).intValue());
    }

    @Override public void updateIndexValuesFromConfig() {
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        int[] indexValues = indexConfig.getIndexValues();
        updateIndexSettingView(indexValues);
    }
}
