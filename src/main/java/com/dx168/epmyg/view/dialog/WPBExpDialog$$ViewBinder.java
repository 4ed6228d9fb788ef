/*
 * Binds a WPBExpDialog to its layout. bind finds each required view by id, casts it into the
 * dialog's field of the same name, and connects the long, short and close buttons to the dialog's
 * click methods through debouncing listeners. unbind nulls every stored field so the dialog no
 * longer holds its views.
 */
package com.dx168.epmyg.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class WPBExpDialog$$ViewBinder<T extends com.dx168.epmyg.view.dialog.WPBExpDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the layout, so each of
    // these views must exist in the dialog's content.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.rl_trade_plan, "field 'rl_trade_plan'");
    // rl_trade_plan is typed as View, so no cast is needed.
    target.rl_trade_plan = view;
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_teacher_name'");
    target.tv_teacher_name = finder.castView(view, R.id.tv_teacher_name, "field 'tv_teacher_name'");
    view = finder.findRequiredView(source, R.id.tv_profit_rate, "field 'tv_profit_rate'");
    target.tv_profit_rate = finder.castView(view, R.id.tv_profit_rate, "field 'tv_profit_rate'");
    view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tv_buy_price'");
    target.tv_buy_price = finder.castView(view, R.id.tv_buy_price, "field 'tv_buy_price'");
    view = finder.findRequiredView(source, R.id.tv_buy_direction, "field 'tv_buy_direction'");
    target.tv_buy_direction = finder.castView(view, R.id.tv_buy_direction, "field 'tv_buy_direction'");
    // The head image and its border are separate views. WPBExpDialog loads the teacher picture
    // into the first and sets a long or short frame on the second.
    view = finder.findRequiredView(source, R.id.iv_teacher_head, "field 'iv_teacher_head'");
    target.iv_teacher_head = finder.castView(view, R.id.iv_teacher_head, "field 'iv_teacher_head'");
    view = finder.findRequiredView(source, R.id.iv_teacher_head_border, "field 'iv_teacher_head_border'");
    target.iv_teacher_head_border = finder.castView(view, R.id.iv_teacher_head_border, "field 'iv_teacher_head_border'");
    // The three buttons are looked up only to attach handlers. None is kept in a field, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.btn_buy_long, "method 'onClickBtnBuyLong'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBtnBuyLong();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_buy_short, "method 'onClickBtnBuyShort'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBtnBuyShort();
        }
      });
    // The close button calls onClickIbClose, which dismisses the dialog.
    view = finder.findRequiredView(source, R.id.ib_close, "method 'onClickIbClose'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickIbClose();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tv_price = null;
    target.tv_weight = null;
    target.rl_trade_plan = null;
    target.tv_teacher_name = null;
    target.tv_profit_rate = null;
    target.tv_buy_price = null;
    target.tv_buy_direction = null;
    target.iv_teacher_head = null;
    target.iv_teacher_head_border = null;
  }
}
