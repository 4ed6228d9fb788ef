/*
 * Sub-chart index strip whose four tabs (MACD, KDJ, RSI, BIAS) are created in code rather than
 * taken from the layout. addIndexes builds the tabs and adds them to the title row. The order
 * comes from a name list cached under SETTINGNAMELIST, and the default order is used when that
 * list is missing or empty. A DRAG_MY_OPTIONAL event carrying a new name list reorders the row
 * live. The event registration made in addIndexes is removed when the view is detached from the
 * window.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.util.ACache;
import com.nortevio.chart.util.ChartEvent;
import com.nortevio.chart.util.EventEmitter;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SortSubKlineIndexContainer extends SubKlineIndexContainer implements EventEmitter.OnEventListener {

    /**
     * Static, so all instances share it, and each new instance overwrites the four entries with
     * its own tabs.
     */
    private static Map<String, IndexTab> tabMap = new ConcurrentHashMap<>();
    private LinearLayout ll_titles;
    /**
     * tab_kaj holds the KDJ tab.
     */
    private IndexTab tab_macd, tab_kaj, tab_rsi, tab_bias;

    public SortSubKlineIndexContainer(Context context) {
        super(context);
    }

    public SortSubKlineIndexContainer(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private void initTab(Context context) {
        tab_macd = new IndexTab(context);
        tab_kaj = new IndexTab(context);
        tab_rsi = new IndexTab(context);
        tab_bias = new IndexTab(context);

        initIndexTab(tab_macd, "MACD");
        initIndexTab(tab_kaj, "KDJ");
        initIndexTab(tab_rsi, "RSI");
        initIndexTab(tab_bias, "BIAS");
    }

    /**
     * Zero width with weight 1 makes the tabs share the row width equally. The display name also
     * serves as the index type key.
     */
    private void initIndexTab(IndexTab indexTab, String name) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        indexTab.setLayoutParams(lp);
        indexTab.setGravity(Gravity.CENTER);
        indexTab.setText(name);
        indexTab.setIndexType(name);
    }

    public SortSubKlineIndexContainer(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }


    @Override
    protected void addIndexes(Map<String, IndexTab> indexes) {
        // The tabs must be created before they are put into the map, so init1View runs first.
        init1View();
        indexes.put("MACD", tab_macd);
        indexes.put("KDJ", tab_kaj);
        indexes.put("RSI", tab_rsi);
        indexes.put("BIAS", tab_bias);
    }

    private void init1View() {
        ll_titles = (LinearLayout) findViewById(R.id.ll_titles);
        initTab(context);
        tabMap.put("MACD", tab_macd);
        tabMap.put("KDJ", tab_kaj);
        tabMap.put("RSI", tab_rsi);
        tabMap.put("BIAS", tab_bias);

        // The cached list holds index names in display order, and each name is looked up in tabMap
        // to find the tab to add.
        ArrayList<String> nameList = (ArrayList<String>) ACache.get(context).getAsObject("SETTINGNAMELIST");
        if (nameList == null || nameList.isEmpty()) {
            ll_titles.addView(tab_macd);
            ll_titles.addView(tab_kaj);
            ll_titles.addView(tab_rsi);
            ll_titles.addView(tab_bias);
        } else {
            for (int i = 0; i < nameList.size(); i++) {
                ll_titles.addView(tabMap.get(nameList.get(i)));
            }
        }

        // From here on, DRAG_MY_OPTIONAL events delivered to this instance call onEvent.
        EventEmitter.getDefault().register(this, ChartEvent.DRAG_MY_OPTIONAL, this);
    }

    @Override
    public void onEvent(EventEmitter.EventKey event, Object data) {
        // The event data must be an ArrayList of index names. The row is emptied and refilled in
        // the list's order.
        ArrayList<String> data_list = (ArrayList<String>) data;
        ll_titles.removeAllViews();
        for (int i = 0; i < data_list.size(); i++) {
            // A tab may still have a parent and must be detached before addView, which rejects
            // views that already have a parent.
            removeFromParen(ownTab(data_list.get(i)));
            ll_titles.addView(ownTab(data_list.get(i)));
        }
    }

    /**
     * Maps a name to this instance's own tab rather than to the static map, and returns null for
     * any other name.
     */
    private IndexTab ownTab(String name) {
        if ("MACD".equals(name)) return tab_macd;
        if ("KDJ".equals(name)) return tab_kaj;
        if ("RSI".equals(name)) return tab_rsi;
        if ("BIAS".equals(name)) return tab_bias;
        return null;
    }

    /**
     * Detaches the view from whatever ViewGroup currently holds it. Any exception thrown while
     * doing so is swallowed.
     */
    private void removeFromParen(View settingView) {
        try {
            if (settingView.getParent() != null) {
                ((ViewGroup) settingView.getParent()).removeView(settingView);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops events from reaching a view that is no longer attached.
        EventEmitter.getDefault().unregister(this);
    }
}
