/*
 * Fills a DoPlanViewHolder from one row view. Each of its seven fields is looked up by id in the
 * source, cast to the field's type unless the field is a plain View, and stored; unbind sets the
 * same seven fields back to null. Every lookup is required, so a row layout missing any of these
 * ids fails during binding.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class MainExpandableOpenedView$DoPlanViewHolder$$ViewBinder<T extends com.dx168.epmyg.view.MainExpandableOpenedView.DoPlanViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_teacher_head, "field 'iv_teacher_head'");
        target.iv_teacher_head = finder.castView(view, R.id.iv_teacher_head, "field 'iv_teacher_head'");
        view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_teacher_name'");
        target.tv_teacher_name = finder.castView(view, R.id.tv_teacher_name, "field 'tv_teacher_name'");
        view = finder.findRequiredView(source, R.id.tv_profit_rate, "field 'tv_profit_rate'");
        target.tv_profit_rate = finder.castView(view, R.id.tv_profit_rate, "field 'tv_profit_rate'");
        view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tv_buy_price'");
        target.tv_buy_price = finder.castView(view, R.id.tv_buy_price, "field 'tv_buy_price'");
        // ll_buy_price is kept as a plain View, so it is assigned without castView; the holder
        // only toggles its visibility.
        view = finder.findRequiredView(source, R.id.ll_buy_price, "field 'll_buy_price'");
        target.ll_buy_price = view;
        view = finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
        target.tv_vip = finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
        view = finder.findRequiredView(source, R.id.tv_join_tip, "field 'tv_join_tip'");
        target.tv_join_tip = finder.castView(view, R.id.tv_join_tip, "field 'tv_join_tip'");
    }

    /**
     * Only the holder's fields are cleared; the row view itself is left as it is.
     */
    @Override
    public void unbind(T target) {
        target.iv_teacher_head = null;
        target.tv_teacher_name = null;
        target.tv_profit_rate = null;
        target.tv_buy_price = null;
        target.ll_buy_price = null;
        target.tv_vip = null;
        target.tv_join_tip = null;
    }
}
