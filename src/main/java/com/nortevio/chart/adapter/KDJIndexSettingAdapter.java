/*
 * Builds the settings panel for the three KDJ parameters. Each of the three seek bars writes its
 * selected maximum into a matching text view, and an add/subtract control is bound to that same
 * bar and text. init finds the views, attaches the listeners and a confirm/cancel observer, then
 * loads the stored values and applies the theme color. On confirm, the three texts are parsed into
 * the shared "KDJ" IndexConfig and the change listener is notified. Cancel and refresh redraw the
 * panel from that config, and reset shows its defaults instead.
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

public class KDJIndexSettingAdapter extends IndexSettingBaseAdapter {
    /**
     * The parameter value is the bar's selected maximum; the listeners below ignore the minimum.
     */
    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;
    RangeSeekBar<Integer> indexSetter2;

    /**
     * These texts are what confirm parses, so they must always hold integer text, or
     * Integer.parseInt throws.
     */
    TextView indexValue0;
    TextView indexValue1;
    TextView indexValue2;

    private AddOrSubtractButtonLayout kdjAddSub0;
    private AddOrSubtractButtonLayout kdjAddSub1;
    private AddOrSubtractButtonLayout kdjAddSub2;

    public KDJIndexSettingAdapter(Context context) {
        super(context, "KDJ");
    }

    @Override
    protected void init() {
        // Lookups use indexSettingView, so it must already hold the layout named by getLayoutRes.
        // An id missing from that layout yields null and a later NullPointerException.
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_1);
        indexValue2 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_2);


        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_1);
        indexSetter2 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_2);

        kdjAddSub0 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.kdj_add_sub_0);
        kdjAddSub1 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.kdj_add_sub_1);
        kdjAddSub2 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.kdj_add_sub_2);
        // Bars and texts must be found before they are handed to the add/subtract controls.
        initIndexSetters();
        initAddOrSubLayout();
        registerObserver(new IndexSettingObserver(){
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                // Values come from the text views, not the bars, so changes made by either the bar
                // or the add/subtract control are saved.
                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
                // Slot order 0, 1, 2 matches the order that updateIndexSettingView reads back.
                indexConfig.setIndexValues(new int[]{
                        Integer.parseInt(indexValue0.getText().toString()),
                        Integer.parseInt(indexValue1.getText().toString()),
                        Integer.parseInt(indexValue2.getText().toString())
                });
                if(onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }
            @Override
            public void onCancelClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                // Throws away unconfirmed edits by redrawing the stored values.
                updateIndexValuesFromConfig();
            }
        });
        // The panel opens showing the saved config, not the defaults.
        updateIndexValuesFromConfig();
        setupStyle();
    }
    private void initAddOrSubLayout(){
        kdjAddSub0.setRangeSeekBarAndText(indexSetter0,indexValue0);
        kdjAddSub1.setRangeSeekBarAndText(indexSetter1,indexValue1);
        kdjAddSub2.setRangeSeekBarAndText(indexSetter2,indexValue2);
        // All three controls share the adapter's chartListener.
        kdjAddSub0.setChartListener(chartListener);
        kdjAddSub1.setChartListener(chartListener);
        kdjAddSub2.setChartListener(chartListener);
    }

    private void setupStyle() {
        // All three bars use the single line color from the global theme.
        ThemeConfig.IndexSetting indexSettingConfig = ThemeConfig.themeConfig.indexSetting;
        indexSetter0.setSeekBarLineColor(indexSettingConfig.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(indexSettingConfig.seek_bar_line_color);
        indexSetter2.setSeekBarLineColor(indexSettingConfig.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_kdj;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // With notify-while-dragging on, the text follows the thumb live; for example, dragging to
        // 9 shows "9" before release.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue0.setText(String.valueOf(maxValue));
        });
        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue1.setText(String.valueOf(maxValue));
        });
        indexSetter2.setNotifyWhileDragging(true);
        indexSetter2.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue2.setText(String.valueOf(maxValue));
        });
    }

    @Override
    protected void resetIndexSetting(){
        // Defaults are only displayed. They reach the config only if confirm follows, and cancel
        // brings back the stored values.
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName); 
        int[] indexValues = indexConfig.getDefaultIndexValues();
        updateIndexSettingView(indexValues);
    }
    private void updateIndexSettingView(int[] indexValues) {
        // Needs an array of at least three values; a shorter one throws
        // ArrayIndexOutOfBoundsException.
        indexValue0.setText(String.valueOf(indexValues[0]));
        indexValue1.setText(String.valueOf(indexValues[1]));
        indexValue2.setText(String.valueOf(indexValues[2]));

        // The Double round trip leaves an int unchanged; for example, 9 becomes 9.0 and then 9
        // again.
        indexSetter0.setSelectedMaxValue(new Double(indexValues[0]).intValue());
        indexSetter1.setSelectedMaxValue(new Double(indexValues[1]).intValue());
        indexSetter2.setSelectedMaxValue(new Double(indexValues[2]).intValue());
    }

    @Override
    public void updateIndexValuesFromConfig() {
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        // Reads the saved values, which differ from getDefaultIndexValues once a confirm has
        // stored new ones.
        int[] indexValues = indexConfig.getIndexValues();
        updateIndexSettingView(indexValues);
    }
}
