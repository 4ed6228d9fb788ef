/*
 * Wires the limit sell screen to its activity. It stores eleven views, from the type, price and
 * weight labels to the stop-loss and take-profit views and the submit button. It also hooks submit
 * and cancel taps to onClickBtnSubmit and onClickBtnCancel. Lookups run in a fixed order and each
 * one throws on a missing id, so the first absent view stops bind and leaves the later fields
 * unset. unbind nulls the eleven fields, while the listeners stay on their views.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.LimitSellTextView;
import com.dx168.epmyg.view.PriceEditView;

public class LimitSellActivity$$ViewBinder<T extends LimitSellActivity> implements ButterKnife.ViewBinder<T> {

  @SuppressWarnings("unchecked")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_ask_price, "field 'tv_ask_price'");
    target.tv_ask_price = finder.castView(view, R.id.tv_ask_price, "field 'tv_ask_price'");
    view = finder.findRequiredView(source, R.id.tv_bid_price, "field 'tv_bid_price'");
    target.tv_bid_price = finder.castView(view, R.id.tv_bid_price, "field 'tv_bid_price'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    // Stop loss and take profit each have a value label and a describe label, bound as separate
    // fields, plus a separate view bound further down.
    view = finder.findRequiredView(source, R.id.tv_stop_loss_describe, "field 'tv_stop_loss_describe'");
    target.tv_stop_loss_describe = finder.castView(view, R.id.tv_stop_loss_describe, "field 'tv_stop_loss_describe'");
    view = finder.findRequiredView(source, R.id.tv_stop_loss, "field 'tv_stop_loss'");
    target.tv_stop_loss = finder.castView(view, R.id.tv_stop_loss, "field 'tv_stop_loss'");
    view = finder.findRequiredView(source, R.id.tv_take_profit, "field 'tv_take_profit'");
    target.tv_take_profit = finder.castView(view, R.id.tv_take_profit, "field 'tv_take_profit'");
    view = finder.findRequiredView(source, R.id.tv_take_profit_describe, "field 'tv_take_profit_describe'");
    target.tv_take_profit_describe = finder.castView(view, R.id.tv_take_profit_describe, "field 'tv_take_profit_describe'");
    // stopLossView and takeProfitView are cast to whatever types the activity declares, so
    // changing the layout widget for either means changing the field type too.
    view = finder.findRequiredView(source, R.id.stop_loss_view, "field 'stopLossView'");
    target.stopLossView = finder.castView(view, R.id.stop_loss_view, "field 'stopLossView'");
    view = finder.findRequiredView(source, R.id.take_profit_view, "field 'takeProfitView'");
    target.takeProfitView = finder.castView(view, R.id.take_profit_view, "field 'takeProfitView'");
    // Submit is stored as well as clicked, while cancel below is only clicked. Each handler
    // receives the tapped view as p0.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClickBtnSubmit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnSubmit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnCancel(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_type = null;
    target.tv_ask_price = null;
    target.tv_bid_price = null;
    target.tv_weight = null;
    target.tv_stop_loss_describe = null;
    target.tv_stop_loss = null;
    target.tv_take_profit = null;
    target.tv_take_profit_describe = null;
    target.stopLossView = null;
    target.takeProfitView = null;
    target.btn_submit = null;
  }
}
