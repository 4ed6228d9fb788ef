/*
 * Drives the settings panel for three MA parameters, one per seek bar. Dragging a bar copies its
 * selected maximum into a paired text view, and an add/subtract control is linked to the same bar
 * and text. init looks up the views, hooks the listeners and a confirm/cancel observer, fills the
 * panel from the stored config and sets the theme line color. Confirm parses the three texts into
 * the shared "MA" IndexConfig and tells the change listener. Cancel or an external refresh reloads
 * from the config, while reset shows its default values.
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

public class MaIndexSettingAdapter extends IndexSettingBaseAdapter {
    private static final String TAG = "MaIndexSettingAdapter";
    /**
     * Only each bar's selected maximum is used as the parameter value.
     */
    RangeSeekBar<Integer> indexSetter0;
    RangeSeekBar<Integer> indexSetter1;
    RangeSeekBar<Integer> indexSetter2;
    /**
     * Confirm parses these texts, so they must hold integers; any other text makes
     * Integer.parseInt throw.
     */
    TextView maIndexValue0;
    TextView maIndexValue1;
    TextView maIndexValue2;
    /**
     * Each control adjusts the bar and text at the same index.
     */
    private AddOrSubtractButtonLayout maAddSub0;
    private AddOrSubtractButtonLayout maAddSub1;
    private AddOrSubtractButtonLayout maAddSub2;

    public MaIndexSettingAdapter(Context context) {
        super(context, "MA");
    }

    @Override
    protected void init() {
        // Needs indexSettingView to contain the layout from getLayoutRes; an id that is absent
        // there gives null and fails later.
        maIndexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_move_average_0);
        maIndexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_move_average_1);
        maIndexValue2 = (TextView) indexSettingView.findViewById(R.id.tv_move_average_2);

        indexSetter0 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_1);
        indexSetter2 = (RangeSeekBar) indexSettingView.findViewById(R.id.sb_setter_2);

        maAddSub0 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.ma_add_sub_0);
        maAddSub1 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.ma_add_sub_1);
        maAddSub2 = (AddOrSubtractButtonLayout) indexSettingView.findViewById(R.id.ma_add_sub_2);
        // Runs after the lookups, since both helpers use the fields found above.
        initIndexSetters();
        initAddOrSubLayout();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                // Saves what the texts show, so bar drags and add/subtract changes are both kept.
                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
                // Index order 0, 1, 2 here must match updateIndexSettingView.
                indexConfig.setIndexValues(new int[]{
                        Integer.parseInt(maIndexValue0.getText().toString()),
                        Integer.parseInt(maIndexValue1.getText().toString()),
                        Integer.parseInt(maIndexValue2.getText().toString())
                });
                // The listener is optional; with none set, the config is still updated.
                if(onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(IndexSettingBaseAdapter indexSettingAdapter) {
                // Edits made since the last confirm are lost, and the panel returns to the saved
                // values.
                updateIndexValuesFromConfig();
            }
        });
        // Starts from the stored values rather than the defaults.
        updateIndexValuesFromConfig();
        setupStyle();
    }
    private void initAddOrSubLayout(){
        maAddSub0.setRangeSeekBarAndText(indexSetter0,maIndexValue0);
        maAddSub1.setRangeSeekBarAndText(indexSetter1,maIndexValue1);
        maAddSub2.setRangeSeekBarAndText(indexSetter2,maIndexValue2);
        // Every control is given the same chartListener as the adapter.
        maAddSub0.setChartListener(chartListener);
        maAddSub1.setChartListener(chartListener);
        maAddSub2.setChartListener(chartListener);
    }

    private void setupStyle() {
        // The theme's single line color is used for all three bars.
        ThemeConfig.IndexSetting indexSettingConfig = ThemeConfig.themeConfig.indexSetting;
        indexSetter0.setSeekBarLineColor(indexSettingConfig.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(indexSettingConfig.seek_bar_line_color);
        indexSetter2.setSeekBarLineColor(indexSettingConfig.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_ma;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Because notify-while-dragging is on, the text updates as the thumb moves; for example, a
        // thumb at 20 shows "20" at once.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            maIndexValue0.setText(String.valueOf(maxValue));
        });
        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            maIndexValue1.setText(String.valueOf(maxValue));
        });
        indexSetter2.setNotifyWhileDragging(true);
        indexSetter2.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            maIndexValue2.setText(String.valueOf(maxValue));
        });
    }

    @Override
    protected void resetIndexSetting(){
        // Shows the defaults without storing them; only a following confirm writes them into the
        // config.
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName); 
        int[] indexValues = indexConfig.getDefaultIndexValues();
        updateIndexSettingView(indexValues);
    }

    @Override
    public void updateIndexValuesFromConfig() {
        IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
        // Loads the last confirmed values, not the defaults.
        int[] indexValues = indexConfig.getIndexValues();
        updateIndexSettingView(indexValues);
    }
    private void updateIndexSettingView(int[] indexValues) {
        // indexValues needs at least three entries, or indexing throws
        // ArrayIndexOutOfBoundsException.
        maIndexValue0.setText(String.valueOf(indexValues[0]));
        maIndexValue1.setText(String.valueOf(indexValues[1]));
        maIndexValue2.setText(String.valueOf(indexValues[2]));

        // The Double round trip returns the same int; for example, 20 becomes 20.0 and then 20.
        indexSetter0.setSelectedMaxValue(new Double(indexValues[0]).intValue());
        indexSetter1.setSelectedMaxValue(new Double(indexValues[1]).intValue());
        indexSetter2.setSelectedMaxValue(new Double(indexValues[2]).intValue());
    }
}
