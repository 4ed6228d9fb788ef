/*
 * A three-tab selector whose tabs are transfer in, transfer out and query, each a TextView.
 * Selecting a tab gives it white text on the blue shape, resets the other two to the normal color
 * and background, and then passes that tab's label to the listener. User taps and check(position)
 * go through the same private tab methods, so a programmatic selection also notifies the listener.
 * The first tab starts highlighted, set in initView without any callback.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * @description: 我的资金里面的view
 */

public class MyAccountView extends LinearLayout {

    /**
     * Labels handed to the listener; indexes 0, 1 and 2 match the positions accepted by check.
     */
    private final String[] item = new String[]{"转入", "转出", "查询"};
    /**
     * 转入文本框
     */
    private TextView tv_enter;
    /**
     * 转出文本框
     */
    private TextView tv_out;
    /**
     * 查询文本框
     */
    private TextView tv_query;

    public MyAccountView(Context context) {
        super(context);
    }

    /**
     * This is the only constructor that calls initView, so the tab fields and check rely on the
     * view being built through it, as happens when it is inflated from XML.
     */
    public MyAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Each listener just forwards to the matching tab method, so taps and check share one code
     * path.
     */
    private final OnClickListener tv_enterOnlick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            tv_enter();
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    private final OnClickListener tv_queryOnlick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            tv_query();
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    private final OnClickListener tv_outOnlick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            tv_out();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Selects the transfer-in tab and reports item[0]. Every tab method restyles all three tabs,
     * so the result does not depend on which tab was selected before.
     */
    private void tv_enter() {
        tv_enter.setTextColor(Color.WHITE);
        tv_out.setTextColor(getResources().getColor(R.color.out_in_query));
        tv_query.setTextColor(getResources().getColor(R.color.out_in_query));
        tv_enter.setBackgroundResource(R.drawable.btn_blue_textview_shape);
        tv_out.setBackgroundResource(R.drawable.bg_textview_normal);
        tv_query.setBackgroundResource(R.drawable.bg_textview_normal);
        if (onItemClickListener != null) {
            onItemClickListener.onClick(item[0]);
        }
    }

    /**
     * Selects the query tab, which is position 2, and reports item[2].
     */
    private void tv_query() {
        tv_enter.setTextColor(getResources().getColor(R.color.out_in_query));
        tv_out.setTextColor(getResources().getColor(R.color.out_in_query));
        tv_query.setTextColor(Color.WHITE);
        tv_enter.setBackgroundResource(R.drawable.bg_textview_normal);
        tv_out.setBackgroundResource(R.drawable.bg_textview_normal);
        tv_query.setBackgroundResource(R.drawable.btn_blue_textview_shape);
        if (onItemClickListener != null) {
            onItemClickListener.onClick(item[2]);
        }
    }

    /**
     * Selects the transfer-out tab, which is position 1, and reports item[1].
     */
    private void tv_out() {
        tv_enter.setTextColor(getResources().getColor(R.color.out_in_query));
        tv_out.setTextColor(Color.WHITE);
        tv_query.setTextColor(getResources().getColor(R.color.out_in_query));
        tv_enter.setBackgroundResource(R.drawable.bg_textview_normal);
        tv_out.setBackgroundResource(R.drawable.btn_blue_textview_shape);
        tv_query.setBackgroundResource(R.drawable.bg_textview_normal);

        if (onItemClickListener != null) {
            onItemClickListener.onClick(item[1]);
        }
    }

    private void initView(Context context) {
        // Inflates view_my_account into this LinearLayout itself before looking up the three tabs.
        inflate(context, R.layout.view_my_account, this);

        tv_enter = (TextView) findViewById(R.id.tv_enter);
        // Only the first tab is styled here; the other two keep their layout styling until a tab
        // is selected.
        tv_enter.setTextColor(Color.WHITE);
        tv_enter.setBackgroundResource(R.drawable.btn_blue_textview_shape);
        tv_out = (TextView) findViewById(R.id.tv_out);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_enter.setOnClickListener(tv_enterOnlick);
        tv_out.setOnClickListener(tv_outOnlick);
        tv_query.setOnClickListener(tv_queryOnlick);
    }

    public interface OnItemClickListener {
        void onClick(String text);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Positions outside 0..2 do nothing. For example, check(2) restyles the query tab and calls
     * the listener with the third label.
     */
    public void check(int position) {
        if (position == 0) {
            tv_enter();
        } else if (position == 1) {
            tv_out();
        } else if (position == 2) {
            tv_query();
        }
    }
}
