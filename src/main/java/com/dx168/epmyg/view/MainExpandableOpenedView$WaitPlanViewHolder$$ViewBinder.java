/*
 * Fills a WaitPlanViewHolder from one row view. It looks up six required ids, casts each to its
 * field's type and stores it, and unbind clears the same six fields. Both row layouts the wait
 * adapters use must therefore contain all six ids, or binding a row throws.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class MainExpandableOpenedView$WaitPlanViewHolder$$ViewBinder<T extends com.dx168.epmyg.view.MainExpandableOpenedView.WaitPlanViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_teacher_head, "field 'iv_teacher_head'");
        target.iv_teacher_head = finder.castView(view, R.id.iv_teacher_head, "field 'iv_teacher_head'");
        view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_teacher_name'");
        target.tv_teacher_name = finder.castView(view, R.id.tv_teacher_name, "field 'tv_teacher_name'");
        view = finder.findRequiredView(source, R.id.tv_profit_rate, "field 'tv_profit_rate'");
        target.tv_profit_rate = finder.castView(view, R.id.tv_profit_rate, "field 'tv_profit_rate'");
        // tv_article_title takes the place of the do holder's buy-price views. The other ids are
        // the same as in DoPlanViewHolder, and each lookup only searches within its own row.
        view = finder.findRequiredView(source, R.id.tv_article_title, "field 'tv_article_title'");
        target.tv_article_title = finder.castView(view, R.id.tv_article_title, "field 'tv_article_title'");
        view = finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
        target.tv_vip = finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
        view = finder.findRequiredView(source, R.id.tv_join_tip, "field 'tv_join_tip'");
        target.tv_join_tip = finder.castView(view, R.id.tv_join_tip, "field 'tv_join_tip'");
    }

    @Override
    public void unbind(T target) {
        target.iv_teacher_head = null;
        target.tv_teacher_name = null;
        target.tv_profit_rate = null;
        target.tv_article_title = null;
        target.tv_vip = null;
        target.tv_join_tip = null;
    }
}
