/*
 * Copies the nine row views of a closed-position item into HistoryCloseAdapter.CloseViewHolder and
 * later clears them. bind looks up each view in source by its resource id and casts it to the type
 * of the matching underscore-named field. The views cover open time, direction, product, weight,
 * open price, profit or loss, close price, close time and fee. unbind sets all nine fields back to
 * null, so the holder no longer references the row's views.
 */
package com.dx168.epmyg.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class HistoryCloseAdapter$CloseViewHolder$$ViewBinder<T extends HistoryCloseAdapter.CloseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is absent from source, naming the quoted field. castView fails
    // if the view is not of the field's type, so the layout must keep all nine ids and widget
    // types.
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
    target.tv_add_time = finder.castView(view, R.id.tv_add_time, "field 'tv_add_time'");
    view = finder.findRequiredView(source, R.id.tv_close_type, "field 'tv_close_type'");
    target.tv_close_type = finder.castView(view, R.id.tv_close_type, "field 'tv_close_type'");
    view = finder.findRequiredView(source, R.id.tv_product_type, "field 'tv_product_type'");
    target.tv_product_type = finder.castView(view, R.id.tv_product_type, "field 'tv_product_type'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tv_buy_price'");
    target.tv_buy_price = finder.castView(view, R.id.tv_buy_price, "field 'tv_buy_price'");
    view = finder.findRequiredView(source, R.id.tv_take_profit, "field 'tv_take_profit'");
    target.tv_take_profit = finder.castView(view, R.id.tv_take_profit, "field 'tv_take_profit'");
    view = finder.findRequiredView(source, R.id.tv_close_price, "field 'tv_close_price'");
    target.tv_close_price = finder.castView(view, R.id.tv_close_price, "field 'tv_close_price'");
    view = finder.findRequiredView(source, R.id.tv_close_time, "field 'tv_close_time'");
    target.tv_close_time = finder.castView(view, R.id.tv_close_time, "field 'tv_close_time'");
    view = finder.findRequiredView(source, R.id.tv_camount, "field 'tv_camount'");
    target.tv_camount = finder.castView(view, R.id.tv_camount, "field 'tv_camount'");
  }

  /**
   * Only the holder's references are dropped; the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_add_time = null;
    target.tv_close_type = null;
    target.tv_product_type = null;
    target.tv_weight = null;
    target.tv_buy_price = null;
    target.tv_take_profit = null;
    target.tv_close_price = null;
    target.tv_close_time = null;
    target.tv_camount = null;
  }
}
