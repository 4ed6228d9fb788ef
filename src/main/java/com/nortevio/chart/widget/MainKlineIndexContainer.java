/*
 * Index tab strip for the main K-line chart, built on KlineIndexContainerBase. It registers
 * settings adapters for MA and BOLL, takes six index tabs from its layout, and uses MA as the
 * starting index. Four of the tabs (TJ, QK, QKT, BY) are dynamic and depend on permissions. On a
 * line type change, setOnLineTypeChanged looks up the permissions for the sid and line type, then
 * shows and clicks the first permitted dynamic tab and hides the rest. When no dynamic index is
 * permitted, all four are hidden, and the selection falls back to MA if a dynamic one was
 * selected.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BollIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.MaIndexSettingAdapter;
import com.nortevio.chart.config.CustomIndexPermission;
import com.nortevio.chart.config.IndexPermissionHelper;
import com.nortevio.chart.config.UserPermission;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

public class MainKlineIndexContainer extends KlineIndexContainerBase {
    private static final String DEFAULT_SELECTED_INDEX = "MA";
    private static final String TAG = "MainKlineIndexContainer";
    /**
     * These strings are keys into indexes and are also matched against permission indexType
     * values. The list order is the order in which hideDynamicIndex walks the tabs.
     */
    private static final List<String> DYNAMIC_INDEXES = Lists.newArrayList("TJ", "QK", "QKT", "BY");


    public MainKlineIndexContainer(Context context) {
        super(context);
    }

    public MainKlineIndexContainer(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MainKlineIndexContainer(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, IndexSettingBaseAdapter> indexSettingAdapters) {
        // Both adapters report through the same onIndexSettingChangedListener, and each is
        // registered under its index name.
        MaIndexSettingAdapter maIndexSettingAdapter = new MaIndexSettingAdapter(context);
        maIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        BollIndexSettingAdapter bollIndexSettingAdapter = new BollIndexSettingAdapter(context);
        bollIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        indexSettingAdapters.put("MA", maIndexSettingAdapter);
        indexSettingAdapters.put("BOLL", bollIndexSettingAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_main_kline_index_container;
    }

    @Override
    protected void addIndexes(Map<String, IndexTab> indexes) {
        indexes.put("BY", (IndexTab) findViewById(R.id.tv_index_by));
        indexes.put("QKT", (IndexTab) findViewById(R.id.tv_index_qkt));
        indexes.put("QK", (IndexTab) findViewById(R.id.tv_index_qk));
        indexes.put("TJ", (IndexTab) findViewById(R.id.tv_index_tj));
        indexes.put("MA", (IndexTab) findViewById(R.id.tv_index_ma));
        indexes.put("BOLL", (IndexTab) findViewById(R.id.tv_index_boll));
    }

    @Override
    protected void setCurrentIndex() {
        // Sets MA as current directly, with no click, so no switch callback fires.
        // setDefaultSelectedIndex clicks instead.
        currentIndex = indexes.get("MA");
    }

    /**
     * Example: permissions [BY hasIndex=false, QK hasIndex=true] hide BY, label and show QK, and
     * return it. The other dynamic tabs are then hidden, and QK is clicked so it becomes current.
     */
    public void setOnLineTypeChanged(String sid, String lineType) {
        List<CustomIndexPermission> lst = IndexPermissionHelper.getIndexPermissions(sid, lineType);
        IndexTab dynamicTab = getDynamicIndex(lst);
        if (dynamicTab == null) {
            resetCurrentIndex();
            return;
        }
        // Saved before the click so the code can tell whether performClick actually changed
        // currentIndex.
        IndexTab preIndex = this.currentIndex;
        // Hides and deselects every dynamic tab except the one about to be selected.
        hideDynamicIndex(dynamicTab);
        dynamicTab.performClick(); // 使dynamicTab成为当前的index
        if (preIndex == this.currentIndex) {
            // 如果两次执行setCurrentIndex产生的对象相同，看不到切换效果
            onIndexChangedListener.onIndexSwitched(currentIndex.getIndexType(), currentIndex.getIndexType());
        }
    }

    /**
     * Walks the permission list in order and skips entries that are not dynamic indexes. Each
     * dynamic entry it reaches before the first permitted one gets its tab set visible or gone. It
     * returns the first tab whose hasIndex is true, and later entries are not visited.
     */
    private IndexTab getDynamicIndex(List<CustomIndexPermission> lst) {
        for (CustomIndexPermission customIndexPermission : lst) {
            if (!DYNAMIC_INDEXES.contains(customIndexPermission.indexType)) {
                continue;
            }

            IndexTab indexTab = indexes.get(customIndexPermission.indexType);
            indexTab.setVisibility(customIndexPermission.hasIndex ? View.VISIBLE : View.GONE);
            if (!customIndexPermission.hasIndex) {
                continue;
            }
            // The visible label of the QK tab depends on serverId: 1 gets one label and any other
            // id gets the other.
            if (customIndexPermission.indexType.equals("QK")) {
                if (UserPermission.getInstance().serverId == 1)
                    indexTab.setText("易");
                else
                    indexTab.setText("乾坤");
            }
            return indexTab;
        }
        return null;
    }

    /**
     * Passing null hides all four dynamic tabs. MA is clicked only when the current index is one
     * of them, so a current MA or BOLL is kept.
     */
    private void resetCurrentIndex() {
        hideDynamicIndex(null);
        if (DYNAMIC_INDEXES.contains(this.getCurrentIndex())) {
            indexes.get("MA").performClick();
        }
    }

    /**
     * The exception is matched by object identity. Every other dynamic tab is deselected and set
     * to GONE.
     */
    private void hideDynamicIndex(IndexTab except) {
        for (String dynamicIndex : DYNAMIC_INDEXES) {
            IndexTab tab = indexes.get(dynamicIndex);
            if (except != null && except == tab) {
                continue;
            }

            tab.setSelected(false);
            tab.setVisibility(View.GONE);
        }
    }

    public void setDefaultSelectedIndex() {
        // A click rather than a direct assignment, so the base's selection handling and callbacks
        // run.
        indexes.get("MA").performClick();
    }
}
