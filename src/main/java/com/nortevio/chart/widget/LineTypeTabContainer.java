/*
 * A horizontal tab strip for choosing a chart line type, each tab standing for one interval or
 * average view. Initialisation inflates the layout, maps each LineType value string to its tab
 * view, and marks the avg tab as selected. A click on a different tab moves the selected state and
 * passes the new and previous types to the listener. show() selects a tab by calling performClick,
 * so it runs the same click path. The background is a ShapeDrawable that fills with the theme
 * colour and draws 1dp edge lines whose placement depends on the screen orientation.
 * setIndexPermissions resets each tab's badges from the permissions for a given sid.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.config.CustomIndexPermission;
import com.nortevio.chart.config.IndexPermissionHelper;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.config.UserPermission;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineTypeTabContainer extends LinearLayout {

    private static final String TAG = "LineTypeTabContainer";

    /**
     * Keyed by LineType.value strings, which is also what each tab's getLineType() returns and
     * what LineType.getByValue resolves. It is a HashMap, so loops over values() follow no fixed
     * tab order.
     */
    private Map<String, LineTypeTab> tabs = new HashMap<>();
    /**
     * Starts as EMPTY, so a click before any listener is set only writes a debug log.
     */
    private OnLineTypeChangeListener listener = OnLineTypeChangeListener.EMPTY;

    /**
     * The tab that is drawn as selected; the click handler compares the clicked view's id against
     * it.
     */
    private LineTypeTab currentTab;

    public LineTypeTabContainer(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LineTypeTabContainer(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr, 0);
    }

    public LineTypeTabContainer(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr, defStyleAttr);
    }

    public void setOnLineTypeChangeListener(OnLineTypeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The order matters: the layout has to be inflated before findViewById can find the tabs, and
     * currentTab has to be set before any click handler can read it.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        initAttrs(attrs, defStyle);

        inflateLayout(context);
        tabs.put(LineType.avg.value, (LineTypeTab) findViewById(R.id.tv_AVG));
        tabs.put(LineType.k1d.value, (LineTypeTab) findViewById(R.id.tv_1d));
        tabs.put(LineType.k5m.value, (LineTypeTab) findViewById(R.id.tv_5m));
        tabs.put(LineType.k15m.value, (LineTypeTab) findViewById(R.id.tv_15m));
        tabs.put(LineType.k30m.value, (LineTypeTab) findViewById(R.id.tv_30m));
        tabs.put(LineType.k60m.value, (LineTypeTab) findViewById(R.id.tv_60m));
        tabs.put(LineType.k120m.value, (LineTypeTab) findViewById(R.id.tv_120m));
        tabs.put(LineType.k180m.value, (LineTypeTab) findViewById(R.id.tv_180m));
        tabs.put(LineType.k240m.value, (LineTypeTab) findViewById(R.id.tv_240m));
        tabs.put(LineType.avg2d.value, (LineTypeTab) findViewById(R.id.tv_AVG2));
        tabs.put(LineType.k1w.value, (LineTypeTab) findViewById(R.id.tv_1w));
        tabs.put(LineType.k1M.value, (LineTypeTab) findViewById(R.id.tv_1M));
        // The avg tab is the initial selection; no listener call is made for it.
        this.currentTab = tabs.get(LineType.avg.value);
        this.currentTab.setSelected(true);

        for (View tab : tabs.values()) {
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every return path below calls onClickEventExit, so each enter call is paired
                    // with one exit.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (!(v instanceof LineTypeTab)) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // A click on the tab that is already selected returns early with no listener
                    // call. show() with the current type therefore does nothing.
                    if (v.getId() == currentTab.getId()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    LineTypeTab preTab = currentTab;
                    currentTab = (LineTypeTab) v;
                    // Both tabs' type strings are resolved back to LineType values so the listener
                    // receives enum values and not strings.
                    LineType preLineType = LineType.getByValue(preTab.getLineType());
                    LineType currentLineType = LineType.getByValue(currentTab.getLineType());
                    // If the clicked tab's string has no LineType, the selection highlight stays
                    // as it was and the listener is not called.
                    if (currentLineType == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // The old tab is deselected before the new one is selected, so two tabs are
                    // never shown as selected together.
                    preTab.setSelected(false);
                    currentTab.setSelected(true);
                    listener.onLineTypeChanged(currentLineType, preLineType);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        drawBorder();
    }

    /**
     * The theme colours are read inside draw(), so a change to ThemeConfig takes effect on the
     * next redraw without building a new drawable.
     */
    protected void drawBorder() {
        setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ThemeConfig.themeConfig.lineType.background);
                // Bounds start at zero and span the shape's own width and height.
                float left = 0;
                float top = 0;
                float right = getWidth();
                float bottom = getHeight();
                canvas.drawRect(left, top, right, bottom, paint);

                paint.setColor(ThemeConfig.themeConfig.lineType.border_color);
                // A 1dp stroke converted to pixels for this device's density.
                paint.setStrokeWidth(DeviceUtil.dp2px(getResources(), 1));
                // In portrait the lines run along the top and bottom edges. Otherwise they run
                // down the left and right edges. The orientation is checked again on every draw.
                if (isPortrait()) {
                    canvas.drawLine(left, top, right, top, paint);
                    canvas.drawLine(left, bottom, right, bottom, paint);
                } else {
                    canvas.drawLine(left, top, left, bottom, paint);
                    canvas.drawLine(right, top, right, bottom, paint);
                }
            }
        }));
    }

    /**
     * True only for ORIENTATION_PORTRAIT, so landscape and undefined orientation both use the
     * vertical-line branch in drawBorder.
     */
    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The layout is inflated with this view as the attached parent, so its tab views become
     * children and findViewById can find them.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_line_type_tab_container, this);
    }

    /**
     * Empty: no XML attributes are read, even though init calls it first.
     */
    private void initAttrs(AttributeSet attrs, int defStyle) {
    }

    /**
     * Each tab's badges are first cleared with hideIcon, and then one badge is shown for each
     * permission entry whose hasIndex is true. A tab can end up with several badges.
     */
    public void setIndexPermissions(String sid) {
        for (LineTypeTab tab : tabs.values()) {
            List<CustomIndexPermission> lst = IndexPermissionHelper.getIndexPermissions(sid, tab.getLineType());
            tab.hideIcon();
            if (lst.isEmpty()) {
                continue;
            }

            for (CustomIndexPermission ip : lst) {
                if (!ip.hasIndex) {
                    continue;
                }

                if (ip.indexType.equals("TJ")) {
                    tab.showTj();
                }
                if (ip.indexType.equals("QK")) {
                    // For QK the badge depends on the server: serverId 1 shows the Yk badge, and
                    // any other id shows the Qk badge.
                    if (UserPermission.getInstance().serverId == 1)
                        tab.showYk();
                    else
                        tab.showQk();
                }
                if (ip.indexType.equals("BY")) {
                    tab.showBy();
                }
                // QKT uses the same Qk badge that QK shows on servers other than 1.
                if (ip.indexType.equals("QKT")) {
                    tab.showQk();
                }
            }
        }
    }

    /**
     * Uses performClick so the selection change and the listener call go through the click
     * handler.
     */
    public void show(LineType lineType) {
        tabs.get(lineType.value).performClick();
    }

    /**
     * The callback receives the newly selected type first and the previous type second.
     */
    public interface OnLineTypeChangeListener {
        OnLineTypeChangeListener EMPTY = new OnLineTypeChangeListener() {
            @Override
            public void onLineTypeChanged(LineType currentLineType, LineType preLineType) {
                Log.d(TAG, "===currentLineType: " + currentLineType.value + ", preLineType: " + preLineType.value);
            }
        };
        /**
         * @param currentLineType 当前选中的lineType
         * @param preLineType     上一次选中的lineType
         */
        void onLineTypeChanged(LineType currentLineType, LineType preLineType);
    }
}
