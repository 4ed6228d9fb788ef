/*
 * A tab strip for choosing a chart line type, built on AbsLineTypeTabContainer, which provides the
 * tabs map, currentTab, listener and quoteDetailSettingView used here. iniTabDatas maps each
 * line-type value to its tab view and adds three optional tabs only when the layout has them. It
 * also connects the optional tj sub-container so its changes reach the same listener, and makes
 * the average tab current. setClickListeners gives a handler to each view in tabs. The handler
 * moves the selection, shows or hides the sub-containers, and reports the new and previous line
 * types.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.widget.AbsLineTypeTabContainer;
import com.nortevio.chart.widget.LineTypeTab;
import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LineTypeTabContainer extends AbsLineTypeTabContainer {

    private TjTabContainer tjTabContainer;
    private ByTabContainer byTabContainer;

    public LineTypeTabContainer(Context context) {
        super(context);
    }

    public LineTypeTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void iniTabDatas() {
        // Tabs are keyed by their LineType value, so each tab is found by the type it represents.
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

        // These three tabs are optional and are put into the map only when the layout contains
        // them.
        LineTypeTab tvBBI = (LineTypeTab) findViewById(R.id.tv_bbi);
        if (tvBBI != null) {
            tabs.put(LineType.custom.value, tvBBI);
        }
        LineTypeTab tvTj = (LineTypeTab) findViewById(R.id.tv_tj);
        if (tvTj != null) {
            tabs.put(LineType.tj.value, tvTj);
        }
        LineTypeTab tvBy = (LineTypeTab) findViewById(R.id.tv_by);
        if(tvBy!=null){
            tabs.put(LineType.by.value,tvBy);
        }

        // Sub-tab changes skip the click handler below and go straight to the listener with the
        // sub-container's own current and previous types.
        tjTabContainer = (TjTabContainer) findViewById(R.id.tj_tab_container);
        if (tjTabContainer != null) {
            tjTabContainer.setOnTjTabChangeListener(new TjTabContainer.OnTjTabChangeListener() {
                @Override
                public void onTjTabChanged(LineType currentLineType, LineType preLineType) {
                    listener.onLineTypeChanged(currentLineType, preLineType);
                }
            });
        }
        // The by container is only looked up here; the click handler switches its visibility.
        byTabContainer = (ByTabContainer)findViewById(R.id.by_tab_container);


        // The average tab starts as the current, selected tab.
        currentTab = tabs.get(LineType.avg.value);
        currentTab.setSelected(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_line_type_tab_container;
    }

    @Override
    protected void setClickListeners() {
        // Only views already in tabs get a handler, so optional tabs missing from the layout get
        // none.
        for (View view : tabs.values()) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Clicks from views that are not LineTypeTab are ignored. Each early return
                    // calls the exit hook first, so enter and exit stay paired.
                    if (!(v instanceof LineTypeTab)) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // A click on the tab that is already current and selected does nothing.
                    if (currentTab.isSelected() && v.getId() == currentTab.getId()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // 当前 tab 未处于选中状态时先恢复选中
                    if (!currentTab.isSelected()) {
                        currentTab.setSelected(true);
                    }

                    // For example, going from the average tab to the tj tab: preLineType is avg,
                    // and currentLineType starts as tj.
                    LineTypeTab preTab = currentTab;
                    currentTab = (LineTypeTab) v;
                    LineType preLineType = LineType.getByValue(preTab.getLineType());
                    LineType currentLineType = LineType.getByValue(currentTab.getLineType());

                    if (tjTabContainer != null) {
                        if (currentLineType == LineType.tj) {
                            // The tj tab reports the sub-container's current type instead of tj,
                            // so the by check below and the listener both see that sub type.
                            currentLineType = tjTabContainer.getCurrentLineType();
                            tjTabContainer.setVisibility(VISIBLE);
                        } else {
                            tjTabContainer.setVisibility(GONE);
                        }
                    }
                    if(byTabContainer != null){
                        if (currentLineType == LineType.by) {
                            byTabContainer.setVisibility(VISIBLE);
                        }else{
                            byTabContainer.setVisibility(GONE);
                        }
                    }
                    // If no line type resolves, the handler returns with currentTab already moved
                    // but with the selection states and the listener left untouched.
                    if (currentLineType == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // Selection states are swapped only once a line type has resolved, and the
                    // quote detail setting view is deselected as well.
                    preTab.setSelected(false);
                    currentTab.setSelected(true);
                    if (quoteDetailSettingView != null) {
                        quoteDetailSettingView.setSelected(false);
                    }
                    // The listener is told before doSomethingWhenTabClick runs for the new tab.
                    listener.onLineTypeChanged(currentLineType, preLineType);
                    doSomethingWhenTabClick(currentTab);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

}
