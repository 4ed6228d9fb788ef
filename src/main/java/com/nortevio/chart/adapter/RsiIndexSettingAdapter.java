/*
 * Lets the user edit the two integer parameters of the RSI index, each through a seek bar, a text
 * view and an AddOrSubtractButtonLayout bound to both. Moving a seek bar writes its selected max
 * value into its text view. Confirm parses both text views into the IndexConfig from IndexFactory
 * and notifies any listener. Cancel and init reload the views from the saved config, and reset
 * shows the defaults without saving them.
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

public class RsiIndexSettingAdapter extends IndexSettingBaseAdapter {
    /**
     * Suffix 0 and suffix 1 pick out the first and second entries of the int array that
     * IndexConfig stores.
     */
    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;
    TextView indexValue0;
    TextView indexValue1;
    private AddOrSubtractButtonLayout rsiAddSub0;
    private AddOrSubtractButtonLayout rsiAddSub1;

    public RsiIndexSettingAdapter(Context context) {
        super(context, "RSI");
    }

    /**
     * Lookups come first, then the seek bar and add/sub wiring, then the observer, then the first
     * fill from the config; styling is applied last.
     */
    protected void init() {
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_1);

        indexSetter0 = (RangeSeekBar<Integer>)indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = (RangeSeekBar<Integer>)indexSettingView.findViewById(R.id.sb_setter_1);
        rsiAddSub0 = (AddOrSubtractButtonLayout)indexSettingView.findViewById(R.id.rsi_add_sub_0);
        rsiAddSub1 = (AddOrSubtractButtonLayout)indexSettingView.findViewById(R.id.rsi_add_sub_1);
        
        initIndexSetters();
        initAddOrSubLayout();

        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
                // Values come from the text views in the order 0, 1, and a non-integer text makes
                // Integer.parseInt throw NumberFormatException.
                indexConfig.setIndexValues(new int[]{Integer.parseInt(indexValue0.getText().toString()),
                        Integer.parseInt(indexValue1.getText().toString())});
                if (onIndexSettingChangedListener!=null){
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }
            @Override
            public void onCancelClicked(IndexSettingBaseAdapter indexSettingAdapter) {
               // Puts the saved values back so that unconfirmed changes disappear from the view.
               updateIndexValuesFromConfig();
            } });

        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void initAddOrSubLayout() {
        rsiAddSub0.setRangeSeekBarAndText(indexSetter0, indexValue0);
        rsiAddSub1.setRangeSeekBarAndText(indexSetter1, indexValue1);
        rsiAddSub0.setChartListener(chartListener);
        rsiAddSub1.setChartListener(chartListener);
    }

    private void setupStyle() {
        ThemeConfig.IndexSetting settingConfig = ThemeConfig.themeConfig.indexSetting;
        indexSetter0.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(settingConfig.seek_bar_line_color);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_rsi;
    }

    private void initIndexSetters() {

        // each seek bar mirrors its selected max value into the matching text view
        indexSetter0.setNotifyWhileDragging(true);
        indexSetter0.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // Only maxValue reaches the text, for example an Integer 14 shows as "14".
                indexValue0.setText(String.valueOf(maxValue));
            }
        });

        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                indexValue1.setText(String.valueOf(maxValue));
            }
        });
    }


    @Override
    protected void resetIndexSetting() {
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        // The defaults appear in the view but are stored only if the user then confirms; cancel
        // after a reset brings back the saved values.
        int[]  indexValues = indexConfig.getDefaultIndexValues();
        updateIndexSettingView(indexValues);
    }

    /**
     * The array must have at least two elements; if it has more, the rest are ignored.
     */
    private void updateIndexSettingView(int[] indexValues){
        indexValue0.setText(String.valueOf(indexValues[0]));
        indexValue1.setText(String.valueOf(indexValues[1]));
        // Converting through Double leaves the int unchanged, so 14 becomes 14.0 and then 14.
        indexSetter0.setSelectedMaxValue(new Double(indexValues[0]).intValue());
        indexSetter1.setSelectedMaxValue(new Double(indexValues[1]).intValue());
    }

    @Override
    public void updateIndexValuesFromConfig(){
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        int[]  indexValues = indexConfig.getIndexValues();
        updateIndexSettingView(indexValues);

    }

}
