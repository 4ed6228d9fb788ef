/*
 * Wires the eight TextView fields of a history-limit row holder to the views with matching ids
 * under a source, and releases them again. bind takes each id in turn: the finder looks up the
 * required view, then the view is cast into the field. The quoted field name is the text the
 * finder reports when the id is absent or the view has the wrong type. unbind sets the same eight
 * fields to null, so the holder keeps no view references afterwards.
 */
package com.dx168.epmyg.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class HistoryLimitAdapter$HistoryLimitViewHolder$$ViewBinder<T extends HistoryLimitAdapter.HistoryLimitViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each result is cast into its field
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_close_type, "field 'tvCloseType'");
    target.tvCloseType = finder.castView(view, R.id.tv_close_type, "field 'tvCloseType'");
    view = finder.findRequiredView(source, R.id.tv_product_type, "field 'tvProductType'");
    target.tvProductType = finder.castView(view, R.id.tv_product_type, "field 'tvProductType'");
    view = finder.findRequiredView(source, R.id.tv_buy_time, "field 'tvBuyTime'");
    target.tvBuyTime = finder.castView(view, R.id.tv_buy_time, "field 'tvBuyTime'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_stop_loss_price, "field 'tvStopLossPrice'");
    target.tvStopLossPrice = finder.castView(view, R.id.tv_stop_loss_price, "field 'tvStopLossPrice'");
    view = finder.findRequiredView(source, R.id.tv_freeze_money, "field 'tvFreezeMoney'");
    target.tvFreezeMoney = finder.castView(view, R.id.tv_freeze_money, "field 'tvFreezeMoney'");
    view = finder.findRequiredView(source, R.id.tv_limit_price, "field 'tvLimitPrice'");
    target.tvLimitPrice = finder.castView(view, R.id.tv_limit_price, "field 'tvLimitPrice'");
    view = finder.findRequiredView(source, R.id.tv_take_profit_price, "field 'tvTakeProfitPrice'");
    target.tvTakeProfitPrice = finder.castView(view, R.id.tv_take_profit_price, "field 'tvTakeProfitPrice'");
  }

  /**
   * Clears exactly the fields that bind set, so a field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.tvCloseType = null;
    target.tvProductType = null;
    target.tvBuyTime = null;
    target.tvWeight = null;
    target.tvStopLossPrice = null;
    target.tvFreezeMoney = null;
    target.tvLimitPrice = null;
    target.tvTakeProfitPrice = null;
  }
}
