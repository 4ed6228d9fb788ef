/*
 * A four-tab bottom bar that marks the chosen tab with setSelected, saves the index to ACache
 * under "currentTab" as a string, and notifies the change listener. The constructor selects tab 0
 * before any listener can be attached, so that first selection is not reported. A tap on the tab
 * that is already current is ignored.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.framework.utils.ACache;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MainTabView extends LinearLayout implements View.OnClickListener {


    private TextView tab_01;
    private TextView tab_02;
    private TextView tab_03;
    private RelativeLayout tab_04;
    private ImageView img_tab_04;

    /**
     * Array order defines the tab index: tab_01 through tab_04 map to 0 through 3, matching
     * onClick.
     */
    private View[] group;

    private int mCurrentIndex;
    private OnCheckedChangeListener mChangeListener;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.view_main_tab, this);
        tab_01 = (TextView) findViewById(R.id.tab_01);
        tab_02 = (TextView) findViewById(R.id.tab_02);
        tab_03 = (TextView) findViewById(R.id.tab_03);
        tab_04 = (RelativeLayout) findViewById(R.id.tab_04);
        img_tab_04 = (ImageView) findViewById(R.id.img_tab_04);
        tab_01.setOnClickListener(this);
        tab_02.setOnClickListener(this);
        tab_03.setOnClickListener(this);
        tab_04.setOnClickListener(this);

        group = new View[]{tab_01, tab_02, tab_03, tab_04};

        setCheckedItem(0);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int index;

        // Maps the tapped view's id to its tab index; any other id gives 4.
        if (view.getId() == R.id.tab_01) {
            index = 0;
        } else if (view.getId() == R.id.tab_02) {
            index = 1;
        } else if (view.getId() == R.id.tab_03) {
            index = 2;
        } else if (view.getId() == R.id.tab_04) {
            index = 3;
        } else {
            index = 4;
        }

        // A repeated tap on the current tab returns early without saving or notifying; the trace
        // exit call still runs first so that the trace stays balanced.
        if (index == mCurrentIndex) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        setCheckedItem(index);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Unlike onClick, this does not skip the current index, so every call from code saves to the
     * cache and notifies the listener.
     */
    public void setCheckedItem(int index) {

        mCurrentIndex = index;
        // Written on every selection as a string, for example "2" for the third tab.
        ACache.get(YGApp.getInstance()).put("currentTab",String.valueOf(mCurrentIndex));
        for (int i = 0; i < group.length; i++) {
            if (i == index) {
                group[i].setSelected(true);
            } else {
                group[i].setSelected(false);
            }
        }

        if (mChangeListener != null) {
            mChangeListener.onCheckedChanged(index);
        }
    }

    /**
     * Expects a View visibility constant for the indicator image on the fourth tab.
     */
    public void showRedPoint(int visiable) {
        img_tab_04.setVisibility(visiable);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index);
    }


}
