/*
 * ButterKnife binder that fills the six view fields of TeacherTradePlanAdapter.ViewHolder from a
 * plan page. Each id is looked up with findRequiredView, so a missing view makes bind fail instead
 * of leaving a field null. itemTradePlan is stored as a plain View, while the other five are cast
 * to their declared TextView type. unbind sets all six fields back to null.
 */
package com.dx168.epmyg.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class TeacherTradePlanAdapter$ViewHolder$$ViewBinder<T extends TeacherTradePlanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.itemTradePlan, "field 'itemTradePlan'");
        // No cast is needed because the field is declared as View.
        target.itemTradePlan = view;
        view = finder.findRequiredView(source, R.id.tv_buy_type, "field 'tvBuyType'");
        target.tvBuyType = finder.castView(view, R.id.tv_buy_type, "field 'tvBuyType'");
        // The tv_quote_name view fills the tvCategoryName field.
        view = finder.findRequiredView(source, R.id.tv_quote_name, "field 'tvCategoryName'");
        target.tvCategoryName = finder.castView(view, R.id.tv_quote_name, "field 'tvCategoryName'");
        view = finder.findRequiredView(source, R.id.tv_buy_time, "field 'tvBuyTime'");
        target.tvBuyTime = finder.castView(view, R.id.tv_buy_time, "field 'tvBuyTime'");
        view = finder.findRequiredView(source, R.id.tv_teacher_trade_data_left, "field 'tvTeacherTradeDataLeft'");
        target.tvTeacherTradeDataLeft = finder.castView(view, R.id.tv_teacher_trade_data_left, "field 'tvTeacherTradeDataLeft'");
        view = finder.findRequiredView(source, R.id.tv_teacher_trade_data_right, "field 'tvTeacherTradeDataRight'");
        target.tvTeacherTradeDataRight = finder.castView(view, R.id.tv_teacher_trade_data_right, "field 'tvTeacherTradeDataRight'");
    }

    @Override public void unbind(T target) {
        target.itemTradePlan = null;
        target.tvBuyType = null;
        target.tvCategoryName = null;
        target.tvBuyTime = null;
        target.tvTeacherTradeDataLeft = null;
        target.tvTeacherTradeDataRight = null;
    }
}
