/*
 * Lets the user edit the three integer parameters of the MACD index, each through a seek bar, a
 * text view showing the value and an AddOrSubtractButtonLayout bound to both. The text views hold
 * the pending values: dragging a seek bar writes its selected max value into its text view. On
 * confirm, the text views are parsed and stored into the IndexConfig that IndexFactory returns for
 * indexName, and then any listener is told. Cancel and startup reload the views from that stored
 * config, while reset only shows the defaults and saves nothing.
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

public class MacdIndexSettingAdapter extends IndexSettingBaseAdapter{
    private static final String TAG = "MacdIndexSettingAdapter";
    /**
     * The suffixes 0, 1 and 2 on the seek bars, text views and add/sub layouts pair them up, and
     * each suffix matches the same position in the int array kept by IndexConfig.
     */
    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;
    RangeSeekBar<Integer> indexSetter2;
    TextView indexValue0;
    TextView indexValue1;
    TextView indexValue2;
    private AddOrSubtractButtonLayout macdAddSub0;
    private AddOrSubtractButtonLayout macdAddSub1;
    private AddOrSubtractButtonLayout macdAddSub2;

    public MacdIndexSettingAdapter(Context context) {
        super(context, "MACD");
    }

    /**
     * Views are looked up before anything uses them, and the listeners are wired before
     * updateIndexValuesFromConfig fills in the first values; setupStyle runs last and only colours
     * the seek bars.
     */
    protected void init() {
        indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_1);
        indexValue2 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_2);
        indexSetter0 = (RangeSeekBar<Integer>)indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = (RangeSeekBar<Integer>)indexSettingView.findViewById(R.id.sb_setter_1);
        indexSetter2 = (RangeSeekBar<Integer>)indexSettingView.findViewById(R.id.sb_setter_2);
        macdAddSub0 = (AddOrSubtractButtonLayout)indexSettingView.findViewById(R.id.macd_add_sub_0);
        macdAddSub1 = (AddOrSubtractButtonLayout)indexSettingView.findViewById(R.id.macd_add_sub_1);
        macdAddSub2 = (AddOrSubtractButtonLayout)indexSettingView.findViewById(R.id.macd_add_sub_2);
        initIndexSetters();
        initAddOrSubLayout();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
                // The array is built from the text views, not the seek bars, in the order 0, 1, 2;
                // Integer.parseInt throws NumberFormatException if any text is not a plain
                // integer.
                indexConfig.setIndexValues(new int[]{Integer.parseInt(indexValue0.getText().toString()),
                        Integer.parseInt(indexValue1.getText().toString()),
                        Integer.parseInt(indexValue2.getText().toString())});
                if (onIndexSettingChangedListener!=null){
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }
            @Override
            public void onCancelClicked(IndexSettingBaseAdapter indexSettingAdapter) {
               // Throws away unconfirmed edits by pushing the saved config values back into the
               // text views and seek bars.
               updateIndexValuesFromConfig();
            } });
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void initAddOrSubLayout() {
        // Each layout gets the seek bar and text view with the same suffix, so it can act on that
        // pair.
        macdAddSub0.setRangeSeekBarAndText(indexSetter0, indexValue0);
        macdAddSub1.setRangeSeekBarAndText(indexSetter1, indexValue1);
        macdAddSub2.setRangeSeekBarAndText(indexSetter2, indexValue2);
        macdAddSub0.setChartListener(chartListener);
        macdAddSub1.setChartListener(chartListener);
        macdAddSub2.setChartListener(chartListener);

    }

    private void setupStyle() {
        ThemeConfig.IndexSetting settingConfig = ThemeConfig.themeConfig.indexSetting;
        indexSetter0.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter2.setSeekBarLineColor(settingConfig.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_macd;
    }

    private void initIndexSetters() {

        // each seek bar mirrors its selected max value into the matching text view
        indexSetter0.setNotifyWhileDragging(true);
        indexSetter0.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // Only the max value is shown and the min is ignored; String.valueOf on an Integer
                // 26 gives the text "26".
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

        indexSetter2.setNotifyWhileDragging(true);
        indexSetter2.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                indexValue2.setText(String.valueOf(maxValue));
            }
        });
    }


    @Override
    protected void resetIndexSetting() {
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        // Defaults only reach the view here; IndexConfig keeps its saved values until confirm
        // writes the text views back into it.
        int[]  indexValues = indexConfig.getDefaultIndexValues();
        updateIndexSettingView(indexValues);
    }

    /**
     * The array needs at least three elements, or indexing throws ArrayIndexOutOfBoundsException;
     * any extra elements are ignored.
     */
    private void updateIndexSettingView(int[] indexValues){
        indexValue0.setText(String.valueOf(indexValues[0]));
        indexValue1.setText(String.valueOf(indexValues[1]));
        indexValue2.setText(String.valueOf(indexValues[2]));
        // Wrapping in Double and calling intValue gives back the same int, for example 12 becomes
        // 12.0 and then 12 again.
        indexSetter0.setSelectedMaxValue(new Double(indexValues[0]).intValue());
        indexSetter1.setSelectedMaxValue(new Double(indexValues[1]).intValue());
        indexSetter2.setSelectedMaxValue(new Double(indexValues[2]).intValue());
    }

    @Override
    public void updateIndexValuesFromConfig(){
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        // These are the saved values, as opposed to the defaults that resetIndexSetting uses.
        int[]  indexValues = indexConfig.getIndexValues();
        updateIndexSettingView(indexValues);

    }

}
