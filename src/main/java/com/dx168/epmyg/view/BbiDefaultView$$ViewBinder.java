/*
 * Binds BbiDefaultView's amount TextView and connects its two buttons to the view's click methods.
 * findRequiredView throws if an id is missing from the source, and the debouncing listener ignores
 * a repeat tap that arrives before the previous one is handled.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class BbiDefaultView$$ViewBinder<T extends com.dx168.epmyg.view.BbiDefaultView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_in_money_amount, "field 'tv_in_money_amount'");
    target.tv_in_money_amount = finder.castView(view, R.id.tv_in_money_amount, "field 'tv_in_money_amount'");
    view = finder.findRequiredView(source, R.id.btn_in_money, "method 'onClickBtnInMoney'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBtnInMoney();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_example, "method 'onClickBtnExample'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBtnExample();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the TextView reference is cleared; both click listeners remain on their buttons.
    target.tv_in_money_amount = null;
  }
}
