/*
 * Shows three account figures, total profit, total balance and reserve amount, each in its own
 * TextView from the inflated layout, and puts a dash placeholder in place of any value the caller
 * passes as null.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.utils.FormatUtil;

import java.math.BigDecimal;

/**
 * 显示账户总金额信息
 */
public class AccountBalanceView extends LinearLayout{

    private TextView tv_profit;
    private TextView tv_total_balance;
    private TextView tv_reserve_amount;

    /**
     * Inflates the layout into this view itself before looking up the three text views, so the
     * setters can be called right after construction.
     */
    public AccountBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_account_balance, this);

        //绑定组件
        tv_profit = (TextView) findViewById(R.id.tv_profit);
        tv_total_balance = (TextView) findViewById(R.id.tv_total_balance);
        tv_reserve_amount = (TextView) findViewById(R.id.tv_reserve_amount);
    }

    /**
     * 设置总盈利
     */
    public void setTotalProfit(BigDecimal totalProfit){
        if (totalProfit == null){
            tv_profit.setText("---");
        }else{
            // Converts to double and formats with the explicit pattern "0.00"; the other two
            // setters use the single-argument overload of FormatUtil.double2Str instead.
            tv_profit.setText(FormatUtil.double2Str(totalProfit.doubleValue(),"0.00"));
        }
    }

    /**
     * 设置总余额
     */
    public void setTotalBalance(BigDecimal totalBalance){

        if (totalBalance == null){
            tv_total_balance.setText("-.--");
        }else {
            tv_total_balance.setText(FormatUtil.double2Str(totalBalance.doubleValue()));
        }
    }

    /**
     * 设置预留金总金额
     */
    public void setReserveAmount(BigDecimal reserveAmount){
        if (reserveAmount == null){
            tv_reserve_amount.setText("-.--");
        }else {
            tv_reserve_amount.setText(FormatUtil.double2Str(reserveAmount.doubleValue()));
        }
    }

}
