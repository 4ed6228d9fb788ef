/*
 * A five-tab text selector: each tab is a clickable LinearLayout holding a label and an indicator
 * view, and one tab is styled as checked at a time. A click maps the tapped container's id to an
 * index from 0 to 4 and passes it to setCheckedIndex. That method restyles the tabs and notifies
 * the listener only when the index changes. The starting index is read from the QuoteTabGroup
 * attributes in the two-argument constructor; the one-argument constructor does not inflate, so
 * its view fields stay null.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 行情tab切换控件，目前支持纯文本的tab切换
 */
@NBSInstrumented
public class QuoteTabGroupView extends LinearLayout implements View.OnClickListener {
    /**
     * Read by both getCurrentIndex and getInitIndex.
     */
    private int mCurrentIndex;//当前选中的index
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private LinearLayout ll_ygy;
    private LinearLayout ll_ygyd;
    private LinearLayout ll_ygba;
    private LinearLayout ll_ygbo;
    private LinearLayout ll_more;

    private TextView tv_ygy;
    private TextView tv_ygyd;
    private TextView tv_ygba;
    private TextView tv_ygbo;
    private TextView tv_more;

    private View indicator_view_ygy;
    private View indicator_view_ygyd;
    private View indicator_view_ygba;
    private View indicator_view_ygbo;
    private View indicator_view_more;


    public QuoteTabGroupView(Context context) {
        super(context);
    }

    public QuoteTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_quote_tabgroup,this);
        initView();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.QuoteTabGroup);
        // first attribute of QuoteTabGroup: initially checked index
        mCurrentIndex = typedArray.getInt(0,0);
        // mCurrentIndex already equals this index, so the call only applies the styling and fires
        // no listener.
        setCheckedIndex(mCurrentIndex);
    }

    private void initView(){
        //tab
        ll_ygy = (LinearLayout) findViewById(R.id.ll_ygy);
        ll_ygyd = (LinearLayout) findViewById(R.id.ll_ygyd);
        ll_ygba = (LinearLayout) findViewById(R.id.ll_ygba);
        ll_ygbo = (LinearLayout) findViewById(R.id.ll_ygbo);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);

        //tab text
        tv_ygy = (TextView) findViewById(R.id.tv_ygy);
        tv_ygyd = (TextView) findViewById(R.id.tv_ygyd);
        tv_ygba = (TextView) findViewById(R.id.tv_ygba);
        tv_ygbo = (TextView) findViewById(R.id.tv_ygbo);
        tv_more = (TextView) findViewById(R.id.tv_more);

        //指示器
        indicator_view_ygy = findViewById(R.id.indicator_view_ygy);
        indicator_view_ygyd = findViewById(R.id.indicator_view_ygyd);
        indicator_view_ygba = findViewById(R.id.indicator_view_ygba);
        indicator_view_ygbo = findViewById(R.id.indicator_view_ygbo);
        indicator_view_more = findViewById(R.id.indicator_view_more);


        //事件
        ll_ygy.setOnClickListener(this);
        ll_ygyd.setOnClickListener(this);
        ll_ygba.setOnClickListener(this);
        ll_ygbo.setOnClickListener(this);
        ll_more.setOnClickListener(this);

    }

    /**
     * Any index from 0 to 4 is restyled even when it is unchanged, so tapping the checked tab
     * repaints it without a callback. An index outside 0–4 matches no case, so no tab is restyled,
     * but the stored index still changes and the listener still fires.
     */
    public void setCheckedIndex(int index) {
        switch (index) {
            case 0:
                showYGY();
                break;
            case 1:
                showYGYD();
                break;
            case 2:
                showYGBA();
                break;
            case 3:
                showYGBO();
                break;
            case 4:
                showMORE();
                break;
        }
        // Example: with tab 1 checked, tapping tab 3 runs showYGBO, stores 3 and passes 3 to the
        // listener; tapping tab 3 again only repaints.
        if (mCurrentIndex != index) {
            mCurrentIndex = index;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(index);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the five tab containers are registered with this listener, and ids not in the
        // switch fall through unhandled.
        switch (v.getId()) {
            case R.id.ll_ygy:
                setCheckedIndex(0);
                break;
            case R.id.ll_ygyd:
                setCheckedIndex(1);
                break;
            case R.id.ll_ygba:
                setCheckedIndex(2);
                break;
            case R.id.ll_ygbo:
                setCheckedIndex(3);
                break;
            case R.id.ll_more:
                setCheckedIndex(4);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    private void showMORE() {
        // Each show method hides four tabs and shows the chosen one; every tab's text and
        // indicator are set on their own, so call order does not change the result.
        hideTable(tv_ygy,indicator_view_ygy);
        hideTable(tv_ygyd,indicator_view_ygyd);
        hideTable(tv_ygba,indicator_view_ygba);
        showTable(tv_more,indicator_view_more);
        hideTable(tv_ygbo,indicator_view_ygbo);
    }

    private void showYGBO() {
        hideTable(tv_ygy,indicator_view_ygy);
        hideTable(tv_ygyd,indicator_view_ygyd);
        hideTable(tv_ygba,indicator_view_ygba);
        hideTable(tv_more,indicator_view_more);
        showTable(tv_ygbo,indicator_view_ygbo);
    }

    private void showYGBA() {
        hideTable(tv_ygy,indicator_view_ygy);
        hideTable(tv_ygyd,indicator_view_ygyd);
        showTable(tv_ygba,indicator_view_ygba);
        hideTable(tv_ygbo,indicator_view_ygbo);
        hideTable(tv_more,indicator_view_more);
    }

    private void showYGYD() {
        hideTable(tv_ygy,indicator_view_ygy);
        showTable(tv_ygyd,indicator_view_ygyd);
        hideTable(tv_ygba,indicator_view_ygba);
        hideTable(tv_ygbo,indicator_view_ygbo);
        hideTable(tv_more,indicator_view_more);
    }

    private void showYGY() {
        showTable(tv_ygy,indicator_view_ygy);
        hideTable(tv_ygyd,indicator_view_ygyd);
        hideTable(tv_ygba,indicator_view_ygba);
        hideTable(tv_ygbo,indicator_view_ygbo);
        hideTable(tv_more,indicator_view_more);
    }


    private void hideTable(TextView tv,View indicator_view){
        // The unchecked style uses the default tab color, and GONE removes the indicator from the
        // layout.
        tv.setTextColor(getResources().getColor(R.color.tab_text_default));
        indicator_view.setVisibility(View.GONE);
    }
    private void showTable(TextView tv,View indicator_view){
        // The checked style uses the checked tab color and makes the indicator visible.
        tv.setTextColor(getResources().getColor(R.color.tab_text_checked));
        indicator_view.setVisibility(View.VISIBLE);
    }


    /**
     * 返回tab个数
     */
    public int getTabSize() {
        // Fixed at five, matching the five containers, the five show methods and both switches;
        // adding a tab means changing all of them.
        return 5;
    }

    public int getInitIndex() {
        // Returns the same field as getCurrentIndex, so after any change it no longer holds the
        // starting index from the attribute.
        return mCurrentIndex;
    }

    /**
     * 获取当前选中位置
     *
     * @return index
     */
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * 设置切换监听
     *
     * @param changeListener 监听接口
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener changeListener) {
        // Replaces any earlier listener, and null stops notifications; setting it does not fire
        // for the index already checked.
        mOnCheckedChangeListener = changeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index);
    }
}
