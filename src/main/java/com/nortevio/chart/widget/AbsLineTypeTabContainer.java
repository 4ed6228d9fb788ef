/*
 * A tab strip that lets the user pick one chart line type, with the tabs themselves supplied by
 * subclasses. Construction inflates the subclass layout, lets iniTabDatas fill the tabs map, puts
 * one click handler on every tab in that map, and installs a themed background. A tab click moves
 * the selection from currentTab to the clicked tab, notifies the listener with the new and old
 * LineType, and then calls doSomethingWhenTabClick. show(LineType) sends a programmatic choice
 * through that same click path, or hands it to a delegate container when this strip has no tab for
 * it. setIndexPermissions puts badges on each tab for a given sid.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.config.CustomIndexPermission;
import com.nortevio.chart.config.IndexPermissionHelper;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.config.UserPermission;
import com.nortevio.chart.listener.ILineTypeTabContainer;
import com.nortevio.chart.listener.OnLineTypeChangeListener;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbsLineTypeTabContainer extends LinearLayout implements ILineTypeTabContainer{

    /**
     * Defaults to EMPTY, so the click handler can call onLineTypeChanged without checking for
     * null.
     */
    protected OnLineTypeChangeListener listener = OnLineTypeChangeListener.EMPTY;
    protected LineTypeTab currentTab;
    /**
     * Keyed by the line type's value string, which is the same key show() uses for its lookup.
     */
    protected Map<String, LineTypeTab> tabs = new HashMap<>();
    protected String sid;
    /**
     * Delegate that receives show() requests for line types this strip has no tab for.
     */
    protected ILineTypeTabContainer iLineTypeTabContainer;
    protected FrameLayout quoteDetailSettingView;

    public void setiLineTypeTabContainer(ILineTypeTabContainer iLineTypeTabContainer) {
        this.iLineTypeTabContainer = iLineTypeTabContainer;
    }

    public String getSid(){
        return this.sid;
    }

    public AbsLineTypeTabContainer(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AbsLineTypeTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AbsLineTypeTabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setQuoteDetailSettingView(FrameLayout quoteDetailSettingView) {
        this.quoteDetailSettingView = quoteDetailSettingView;
    }

    /**
     * Runs from the superclass constructor, so the subclass's getLayoutResource and iniTabDatas
     * execute before the subclass's own field initializers. Tabs must be in the map before
     * setClickListeners runs, or they get no handler.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        iniTabDatas();
        setClickListeners();
        drawBorder();
    }

    /**
     * Only tabs already in the map at this point get the handler, and currentTab must be non-null
     * by the time any tab is clicked.
     */
    protected void setClickListeners() {
        for(View tab : this.tabs.values()) {
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(!(v instanceof LineTypeTab)) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    } else if(AbsLineTypeTabContainer.this.currentTab.isSelected() && v.getId() == AbsLineTypeTabContainer.this.currentTab.getId()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    } else {
                        if(!AbsLineTypeTabContainer.this.currentTab.isSelected()) {
                            AbsLineTypeTabContainer.this.currentTab.setSelected(true);
                        }

                        LineTypeTab lineTypeTab = AbsLineTypeTabContainer.this.currentTab;
                        AbsLineTypeTabContainer.this.currentTab = (LineTypeTab)v;
                        LineType oldLineType = LineType.getByValue(lineTypeTab.getLineType());
                        LineType newLineType = LineType.getByValue(AbsLineTypeTabContainer.this.currentTab.getLineType());
                        // An unknown new type returns before any selected flags change or the
                        // listener is called.
                        if(newLineType == null) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        } else {
                            lineTypeTab.setSelected(false);
                            AbsLineTypeTabContainer.this.currentTab.setSelected(true);
                            // Clears the separate settings view's selected state so it does not
                            // look active next to the chosen tab.
                            if(quoteDetailSettingView != null){
                                quoteDetailSettingView.setSelected(false);
                            }
                            // The listener is notified before the subclass hook runs.
                            AbsLineTypeTabContainer.this.listener.onLineTypeChanged(newLineType, oldLineType);
                            doSomethingWhenTabClick(AbsLineTypeTabContainer.this.currentTab);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }
                }
            });
        }

    }

    /**
     * Hook for subclasses that runs after every accepted tab change. The default does nothing.
     */
    public void doSomethingWhenTabClick(LineTypeTab currentTab){}

    /**
     * Fills the whole view with the theme background and then draws 1dp border lines in the theme
     * border color. Width, height and colors are read at each draw, so they follow size and theme
     * changes.
     */
    protected void drawBorder() {
        setBackgroundDrawable(new ShapeDrawable(new Shape() {
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ThemeConfig.themeConfig.lineType.background);
                float left = 0f;
                float top = 0f;
                float right = (float)AbsLineTypeTabContainer.this.getWidth();
                float bottom = (float)AbsLineTypeTabContainer.this.getHeight();
                canvas.drawRect(left, top, right, bottom, paint);
                paint.setColor(ThemeConfig.themeConfig.lineType.border_color);
                paint.setStrokeWidth(DeviceUtil.dp2px(AbsLineTypeTabContainer.this.getResources(), 1f));
                // Portrait draws the top and bottom edges, and landscape draws the left and right
                // edges instead.
                if(AbsLineTypeTabContainer.this.isPortrait()) {
                    canvas.drawLine(left, top, right, top, paint);
                    canvas.drawLine(left, bottom, right, bottom, paint);
                } else {
                    canvas.drawLine(left, top, left, bottom, paint);
                    canvas.drawLine(right, top, right, bottom, paint);
                }

            }
        }));
    }

    protected boolean isPortrait() {
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        return this.getResources().getConfiguration().orientation == 1;
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_line_type_tab_container, this);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
    }

    /**
     * Stores sid, then clears each tab's icons before adding the badges for that tab's
     * permissions. A tab can end up with several badges, and a tab with no permissions stays bare.
     */
    public void setIndexPermissions(String sid) {
        this.sid = sid;
        Iterator iterator = tabs.values().iterator();

        while(iterator.hasNext()) {
            LineTypeTab v = (LineTypeTab)iterator.next();
            List permissions = IndexPermissionHelper.getIndexPermissions(sid, v.getLineType());
            v.hideIcon();
            if(!permissions.isEmpty()) {
                Iterator iterator1 = permissions.iterator();

                while(iterator1.hasNext()) {
                    CustomIndexPermission permission = (CustomIndexPermission)iterator1.next();
                    // Permissions whose hasIndex is false add no badge.
                    if(permission.hasIndex) {
                        if(permission.indexType.equals("TJ")) {
                            v.showTj();
                        }

                        if(permission.indexType.equals("QK")) {
                            // The same "QK" type shows a different badge when the server id is 1.
                            if(UserPermission.getInstance().serverId == 1) {
                                v.showYk();
                            } else {
                                v.showQk();
                            }
                        }

                        if(permission.indexType.equals("BY")) {
                            v.showBy();
                        }

                        if(permission.indexType.equals("QKT")) {
                            v.showQk();
                        }
                    }
                }
            }
        }

    }

    protected abstract int getLayoutResource();

    protected abstract void iniTabDatas();

    /**
     * A matching tab is clicked through performClick, so the listener fires unless that tab is
     * already current and selected. With no matching tab and no delegate, the call does nothing.
     */
    public void show(LineType lineType) {
        LineTypeTab lineTypeTab = this.tabs.get(lineType.value);
        if(lineTypeTab != null) {
            lineTypeTab.performClick();
        } else if (iLineTypeTabContainer != null){
            // Deselects the local tab so that nothing here looks active while the delegate shows
            // the type.
            if(currentTab != null){
                currentTab.setSelected(false);
            }
            iLineTypeTabContainer.show(lineType);
        }
    }

    public void setOnLineTypeChangeListener(OnLineTypeChangeListener listener) {
        this.listener = listener;
    }

    public Map<String, LineTypeTab> getTabs() {
        return tabs;
    }

    public LineTypeTab getCurrentTab() {
        return currentTab;
    }
}
