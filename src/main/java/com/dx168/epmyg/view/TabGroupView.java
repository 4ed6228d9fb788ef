/*
 * Bottom bar of five tabs, indexed 0 to 4, that tracks one selected tab and reports changes to a
 * single OnCheckedChangeListener. A click maps the tapped container to its index, ignores a tap on
 * the tab already selected, and for index 3 sends visitors and users without an opened account to
 * OpenAccountActivity instead of selecting the tab. Selecting a tab shows its indicator view and
 * switches its label to the checked color. setTabGroupView reads login and account state only when
 * it is called, and the constructor calls it once.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TabGroupView extends LinearLayout implements View.OnClickListener {

    /**
     * Optional single listener; it is told only about selections made by tapping.
     */
    private OnCheckedChangeListener mChangeListener;

    private View iv_tab_01;
    private View iv_tab_02;
    private View iv_tab_03;
    private View iv_tab_04;
    private View iv_tab_05;

    private TextView tv_tab_01;
    private TextView tv_tab_02;
    private TextView tv_tab_03;
    private TextView tv_tab_04;
    private TextView tv_tab_04_unlogin;
    private TextView tv_tab_05;

    private LinearLayout ll_tab_04;

    /**
     * Starts at 0, so until setCheckedItem is called a tap on the first tab counts as a repeat and
     * is ignored.
     */
    private int mCurrentIndex;

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_tab_group, this);
        findViewById(R.id.ll_tab_01).setOnClickListener(this);
        findViewById(R.id.ll_tab_02).setOnClickListener(this);
        findViewById(R.id.ll_tab_03).setOnClickListener(this);
        findViewById(R.id.ll_tab_04).setOnClickListener(this);
        findViewById(R.id.ll_tab_05).setOnClickListener(this);

        ll_tab_04 = ((LinearLayout)findViewById(R.id.ll_tab_04));
        iv_tab_01 = findViewById(R.id.iv_tab_01);
        iv_tab_02 = findViewById(R.id.iv_tab_02);
        iv_tab_03 = findViewById(R.id.iv_tab_03);
        iv_tab_04 = findViewById(R.id.iv_tab_04);
        iv_tab_05 = findViewById(R.id.iv_tab_05);

        tv_tab_01 = (TextView) findViewById(R.id.tv_tab_01);
        tv_tab_02 = (TextView) findViewById(R.id.tv_tab_02);
        tv_tab_03 = (TextView) findViewById(R.id.tv_tab_03);
        tv_tab_04 = (TextView) findViewById(R.id.tv_tab_04);
        tv_tab_05 = (TextView) findViewById(R.id.tv_tab_05);

        tv_tab_04_unlogin = (TextView) findViewById(R.id.tv_tab_04_unlogin);
        setTabGroupView();
    }

    //处理不同情况下，底部按钮显示处理
    public void setTabGroupView(){
        // Visibility follows the ZP trade login from DataManager, while the text style below
        // follows a separate account-opened flag from LoginUser.
        if (DataManager.getInstance().isZPTradeLogin()) {
            //账户已登录，隐藏登录页面按钮
            ll_tab_04.setVisibility(GONE);
        } else {
            //账户未登录，显示登录页面按钮
            ll_tab_04.setVisibility(VISIBLE);
        }
        if (LoginUser.get().isDPAccountOpened()) {
            //已开户，大字体显示，隐藏提示文字
            tv_tab_04.setTextSize(16);
            tv_tab_04_unlogin.setVisibility(GONE);
        } else {
            //未开户，小字体显示，显示提示文字
            tv_tab_04.setTextSize(13);
            tv_tab_04_unlogin.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the five tab containers register this listener, so one of the branches below always
        // sets the index.
        int index = 0;
        if (v.getId() == R.id.ll_tab_01) {
            index = 0;
        } else if (v.getId() == R.id.ll_tab_02) {
            index = 1;
        } else if (v.getId() == R.id.ll_tab_03) {
            index = 2;
        } else if (v.getId() == R.id.ll_tab_04) {
            index = 3;
        } else if (v.getId() == R.id.ll_tab_05) {
            index = 4;
        }

        //避免重复点击
        if(index == this.mCurrentIndex) {
            // The early return still calls onClickEventExit, so every onClickEventEnter is paired
            // with an exit.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        // For tab 3, a visitor or a user without an opened account opens OpenAccountActivity;
        // mCurrentIndex and the listener are left untouched, so the previous tab stays
        // highlighted.
        if (index == 3 && (LoginUser.get().isVisitor() || !LoginUser.get().isDPAccountOpened())) {
            Intent intent = new Intent(getContext(), OpenAccountActivity.class);
            getContext().startActivity(intent);
        } else {
            // The highlight changes before the listener is told about it.
            setCheckedItem(index);
            if (mChangeListener != null) {
                mChangeListener.onCheckedChanged(index);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Resets all five indicators and labels to the default look, then highlights only the matching
     * tab. An index outside 0..4 leaves every tab unhighlighted but is still stored, and calling
     * this directly never notifies the listener.
     */
    public void setCheckedItem(int index) {
        this.mCurrentIndex = index;
        iv_tab_01.setVisibility(View.GONE);
        iv_tab_02.setVisibility(View.GONE);
        iv_tab_03.setVisibility(View.GONE);
        iv_tab_04.setVisibility(View.GONE);
        iv_tab_05.setVisibility(View.GONE);
        tv_tab_01.setTextColor(getResources().getColor(R.color.tab_text_default));
        tv_tab_02.setTextColor(getResources().getColor(R.color.tab_text_default));
        tv_tab_03.setTextColor(getResources().getColor(R.color.tab_text_default));
        tv_tab_04.setTextColor(getResources().getColor(R.color.tab_text_default));
        tv_tab_05.setTextColor(getResources().getColor(R.color.tab_text_default));

        if (index == 0) {
            iv_tab_01.setVisibility(View.VISIBLE);
            tv_tab_01.setTextColor(getResources().getColor(R.color.tab_text_checked));
        } else if (index == 1) {
            iv_tab_02.setVisibility(View.VISIBLE);
            tv_tab_02.setTextColor(getResources().getColor(R.color.tab_text_checked));
        } else if (index == 2) {
            iv_tab_03.setVisibility(View.VISIBLE);
            tv_tab_03.setTextColor(getResources().getColor(R.color.tab_text_checked));
        } else if (index == 3) {
            iv_tab_04.setVisibility(View.VISIBLE);
            tv_tab_04.setTextColor(getResources().getColor(R.color.tab_text_checked));
        } else if (index == 4) {
            iv_tab_05.setVisibility(View.VISIBLE);
            tv_tab_05.setTextColor(getResources().getColor(R.color.tab_text_checked));
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mChangeListener = l;
    }

    public interface OnCheckedChangeListener {

        /**
         * onCheckedChanged(位置:0-4)
         */
        void onCheckedChanged(int index);
    }
}
