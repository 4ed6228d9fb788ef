/*
 * Copies the nine row views of a held-position item into HistoryBuyAdapter.HistoryBuyViewHolder
 * and later clears them. bind looks up each view in source by its resource id and casts it to the
 * type of the field that receives it. The views cover direction, product, open time, weight,
 * margin, stop-loss, open price, fee and take-profit. unbind sets all nine fields back to null, so
 * the holder no longer references the row's views.
 */
package com.dx168.epmyg.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class HistoryBuyAdapter$HistoryBuyViewHolder$$ViewBinder<T extends HistoryBuyAdapter.HistoryBuyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is absent from source, and the error names the field given in
    // quotes. castView fails if the view is not of the field's type, so a layout edit must keep
    // all nine ids and widget types.
    view = finder.findRequiredView(source, R.id.tv_close_type, "field 'tvCloseType'");
    target.tvCloseType = finder.castView(view, R.id.tv_close_type, "field 'tvCloseType'");
    view = finder.findRequiredView(source, R.id.tv_product_type, "field 'tvProductType'");
    target.tvProductType = finder.castView(view, R.id.tv_product_type, "field 'tvProductType'");
    view = finder.findRequiredView(source, R.id.tv_buy_time, "field 'tvBuyTime'");
    target.tvBuyTime = finder.castView(view, R.id.tv_buy_time, "field 'tvBuyTime'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_performance_bond, "field 'tvPerformanceBond'");
    target.tvPerformanceBond = finder.castView(view, R.id.tv_performance_bond, "field 'tvPerformanceBond'");
    view = finder.findRequiredView(source, R.id.tv_stop_loss_price, "field 'tvStopLossPrice'");
    target.tvStopLossPrice = finder.castView(view, R.id.tv_stop_loss_price, "field 'tvStopLossPrice'");
    view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tvBuyPrice'");
    target.tvBuyPrice = finder.castView(view, R.id.tv_buy_price, "field 'tvBuyPrice'");
    view = finder.findRequiredView(source, R.id.tv_handling_cost, "field 'tvHandlingCost'");
    target.tvHandlingCost = finder.castView(view, R.id.tv_handling_cost, "field 'tvHandlingCost'");
    view = finder.findRequiredView(source, R.id.tv_take_profit_price, "field 'tvTakeProfitPrice'");
    target.tvTakeProfitPrice = finder.castView(view, R.id.tv_take_profit_price, "field 'tvTakeProfitPrice'");
  }

  /**
   * Only the holder's references are dropped; the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvCloseType = null;
    target.tvProductType = null;
    target.tvBuyTime = null;
    target.tvWeight = null;
    target.tvPerformanceBond = null;
    target.tvStopLossPrice = null;
    target.tvBuyPrice = null;
    target.tvHandlingCost = null;
    target.tvTakeProfitPrice = null;
  }
}
