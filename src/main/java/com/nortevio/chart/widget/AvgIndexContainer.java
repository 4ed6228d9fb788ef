/*
 * Index tab strip for the average chart with two tabs, CALENDAR and VOLUME, where CALENDAR is the
 * starting index. It registers no index setting adapters, and it can hide the volume tab.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;

import java.util.Map;

public class AvgIndexContainer extends KlineIndexContainerBase {
    /**
     * Must match a key that addIndexes puts in the map.
     */
    private static final String DEFAULT_INDEX = "CALENDAR";


    public AvgIndexContainer(Context context) {
        super(context);
    }

    public AvgIndexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgIndexContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so this container offers no index settings.
     */
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> indexSetttingAdapters) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_avg_index_container;
    }

    protected void addIndexes(Map<String, IndexTab> indexes) {
        indexes.put("CALENDAR", (IndexTab) findViewById(R.id.tv_index_calendar));
        indexes.put("VOLUME", (IndexTab) findViewById(R.id.tv_index_volume));
    }

    protected void setCurrentIndex() {
        currentIndex = indexes.get("CALENDAR");
    }

    /**
     * Hiding volume also clicks the calendar tab, so the selection does not stay on a tab that is
     * gone. Showing it again changes only its visibility.
     */
    public void setHasVolumeIndex(boolean hasVolumeIndex) {
        indexes.get("VOLUME").setVisibility(hasVolumeIndex ? VISIBLE : GONE);
        if (!hasVolumeIndex) {
            indexes.get(DEFAULT_INDEX).performClick();
        }
    }

}
