/*
 * A row of login tabs built from the children of ll_container. Each child must be a RelativeLayout
 * with a TextView at index 0 and an indicator view at index 1. A tap or setCurrentTab goes through
 * onItemClick, which recolours every tab, shows only the selected tab's indicator, records
 * currentTab and notifies the listener.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LoginTabGroupView extends LinearLayout{

    public static final int TAB_ZP_TRADE_ACCOUNT = 0;
    public static final int TAB_DP_TRADE_ACCOUNT = 1;
    public static final int TAB_MOBILE = 2;

    final LinearLayout root;
    /**
     * Starts at 1 (TAB_DP_TRADE_ACCOUNT), but the constructor styles no tab, so the appearance
     * only matches after the first click or setCurrentTab call.
     */
    private int currentTab = 1;

    private OnItemClickItemListener mOnItemClickItemListener;

    public LoginTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_login_tab_group, this);
        root = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < root.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout) root.getChildAt(i);
            rl.setClickable(true);
            // A final copy of i for the listener to capture; each tab reports its own child index.
            final int position = i;
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onItemClick(root, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * For example, with three tabs and position 2, children 0 and 1 get the default colour and a
     * hidden indicator, and child 2 gets the checked colour and a visible indicator. INVISIBLE
     * keeps the indicator's space, so the tab keeps its height.
     */
    protected void onItemClick(ViewGroup root, int position) {
        for (int i = 0; i < root.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout) root.getChildAt(i);
            TextView tv = (TextView) rl.getChildAt(0);
            View bottom = rl.getChildAt(1);

            if (position == i) {
                tv.setTextColor(getResources().getColor(R.color.login_tab_text_checked));
                bottom.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(getResources().getColor(R.color.login_tab_text_default));
                bottom.setVisibility(View.INVISIBLE);
            }
        }

        // The listener is notified even when position is already the current tab.
        currentTab = position;
        if (mOnItemClickItemListener != null) {
            mOnItemClickItemListener.onItemClick(position);
        }
    }

    /**
     * Goes through the same path as a tap, so setting a tab from code also notifies the listener.
     */
    public void setCurrentTab(int position) {
        onItemClick(root, position);
    }

    public int getCurrentTab(){
        return currentTab;
    }

    public void setOnItemClickItemListener(OnItemClickItemListener onItemClickListener){
        this.mOnItemClickItemListener = onItemClickListener;
    }

    public static interface OnItemClickItemListener {
        public void onItemClick(int position);
    }
}
