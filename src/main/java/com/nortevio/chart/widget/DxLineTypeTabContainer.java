/*
 * Holds four line-type tabs inflated from a layout, keyed by their LineType value, with one tab
 * selected at a time. Avg is selected at start-up without notifying anyone. A tab click clears the
 * previous tab, selects the clicked one and reports the new and previous LineType to the listener.
 * show() selects a tab by simulating a click, so it follows the same path. Until a listener is
 * set, EMPTY only logs the change.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.config.CustomIndexPermission;
import com.nortevio.chart.config.IndexPermissionHelper;
import com.nortevio.chart.config.UserPermission;
import com.nortevio.chart.model.LineType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DxLineTypeTabContainer extends LinearLayout {
    private static final String TAG = "LineTypeTabContainer";

    /**
     * Keys are LineType value strings, matching the lineType attribute of each tab.
     */
    private Map<String, DxLineTypeTab> tabs = new HashMap<>();
    private DxLineTypeTab currentTab;
    private OnLineTypeChangeListener listener = OnLineTypeChangeListener.EMPTY;

    public DxLineTypeTabContainer(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DxLineTypeTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DxLineTypeTabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setOnLineTypeChangeListener(OnLineTypeChangeListener listener){
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        initAttrs(attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.dx_widget_line_type_tab_container, this);

        tabs.put(LineType.avg.value, (DxLineTypeTab) findViewById(R.id.tv_AVG));
        tabs.put(LineType.k15m.value, (DxLineTypeTab) findViewById(R.id.tv_15m));
        tabs.put(LineType.k60m.value, (DxLineTypeTab) findViewById(R.id.tv_60m));
        tabs.put(LineType.k1d.value, (DxLineTypeTab) findViewById(R.id.tv_1d));

        // The initial selection sets the avg tab directly, so the listener is not called for it.
        currentTab = tabs.get(LineType.avg.value);
        currentTab.setSelected(true);

        for (View tab : tabs.values()) {
            //noinspection ConstantConditions
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(v instanceof DxLineTypeTab)) {
                        return;
                    }
                    // A click on the tab already current changes nothing and sends no callback.
                    if (v.getId() == currentTab.getId()) {
                        return;
                    }
                    DxLineTypeTab preTab = currentTab;
                    currentTab = (DxLineTypeTab) v;

                    LineType preLineType = LineType.getByValue(preTab.getLineType());
                    LineType currentLineType = LineType.getByValue(currentTab.getLineType());

                    // An unrecognised new line type leaves the selected states unchanged and sends
                    // no callback.
                    if (currentLineType == null) {
                        return;
                    }

                    preTab.setSelected(false);
                    currentTab.setSelected(true);
                    // The callback runs after both tabs have their new selected state.
                    listener.onLineTypeChanged(currentLineType, preLineType);
                }
            });
        }
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {

    }

    /**
     * Looks up permissions for each tab's line type under the given id and skips tabs with none.
     */
    public void setIndexPermissions(String sid) {
        for (DxLineTypeTab lineTypeTab : tabs.values()) {
            List<CustomIndexPermission> indexPermissions = IndexPermissionHelper.getIndexPermissions(sid, lineTypeTab.getLineType());
            if (indexPermissions.isEmpty()) {
                continue;
            }
            for (CustomIndexPermission indexPermission : indexPermissions) {
                if (indexPermission.hasIndex) {
                    if (indexPermission.indexType.equals("TJ")) {
                    }
                    if (indexPermission.indexType.equals("QK") && UserPermission.getInstance().serverId == 1) {
                    }
                    if (indexPermission.indexType.equals("BY")) {
                    }
                    if (indexPermission.indexType.equals("QKT")) {
                    }
                }
            }
        }
    }

    public void show(LineType lineType) {
        // Goes through the click handler, so the listener fires only if this tab is not already
        // current.
        tabs.get(lineType.value).performClick();
    }

    public interface OnLineTypeChangeListener {
        OnLineTypeChangeListener EMPTY = new OnLineTypeChangeListener() {
            @Override
            public void onLineTypeChanged(LineType currentLineType, LineType preLineType) {
                // The default listener only writes the change to the log.
                Log.d(TAG, "===currentLineType: " + currentLineType.value + ", preLineType: " + preLineType.value);
            }
        };

        void onLineTypeChanged(LineType currentLineType, LineType preLineType);
    }
}
