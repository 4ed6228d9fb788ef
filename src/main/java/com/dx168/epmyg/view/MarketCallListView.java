/*
 * Inflates the market-call unit layout into itself and looks up its five TextViews once, right
 * after inflation, so later code can set their text without searching the view tree again.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

public class MarketCallListView extends LinearLayout {

    private TextView tv_do_more;
    private TextView tv_breed;
    private TextView tv_price_breed;
    private TextView tv_splace;
    private TextView descirble_point;

    public MarketCallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to come before initView, because findViewById only finds these children
        // once the layout is attached to this view.
        inflate(context, R.layout.shout_unit_market_view, this);
        initView();
    }

    private void initView() {
        tv_do_more = (TextView) findViewById(R.id.tv_do_more);
        tv_breed = (TextView) findViewById(R.id.tv_breed);
        tv_price_breed = (TextView) findViewById(R.id.tv_price_breed);
        tv_splace = (TextView) findViewById(R.id.tv_splace);
        descirble_point = (TextView) findViewById(R.id.descirble_point);
    }

    private void setData() {

    }
}
