/*
 * Binds the buy screen's layout to its activity. bind looks up each required view by resource ID
 * in the source, casts it into the matching field on the target, and attaches debouncing click
 * listeners to four views: the product row, the confirm button, the error view and the cancel
 * button. Each listener forwards to a method on the target. unbind clears the ten bound fields
 * again.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import com.dx168.epmyg.R;

public class BuyActivity$$ViewBinder<T extends com.dx168.epmyg.activity.BuyActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an ID is missing from the source, so a layout without any of
   * these views fails here rather than leaving a field null. The description string names the
   * field or method in that failure message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_select_product_marker, "field 'iv_select_product_marker'");
    target.iv_select_product_marker = finder.castView(view, R.id.iv_select_product_marker, "field 'iv_select_product_marker'");
    view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tv_buy_price'");
    target.tv_buy_price = finder.castView(view, R.id.tv_buy_price, "field 'tv_buy_price'");
    view = finder.findRequiredView(source, R.id.tv_sell_price, "field 'tv_sell_price'");
    target.tv_sell_price = finder.castView(view, R.id.tv_sell_price, "field 'tv_sell_price'");
    view = finder.findRequiredView(source, R.id.sg, "field 'sg'");
    target.sg = finder.castView(view, R.id.sg, "field 'sg'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tv_product_name'");
    target.tv_product_name = finder.castView(view, R.id.tv_product_name, "field 'tv_product_name'");
    // This one view is both stored in the field and used as the click source, so its listener is
    // attached before the local variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'selectProduct'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on the product row
    // opens the list only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectProduct();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'confirm'");
    target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    // Debouncing here keeps a quick double tap on confirm from opening two order dialogs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view_content, "field 'scroll_view_content'");
    target.scroll_view_content = finder.castView(view, R.id.scroll_view_content, "field 'scroll_view_content'");
    view = finder.findRequiredView(source, R.id.view_call_list, "field 'view_call_list'");
    target.view_call_list = finder.castView(view, R.id.view_call_list, "field 'view_call_list'");
    // view_error and btn_cancel have no field on the target; they are looked up only to attach
    // listeners, and these two handlers pass the clicked view on to the target.
    view = finder.findRequiredView(source, R.id.view_error, "method 'viewError'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewError(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.iv_select_product_marker = null;
    target.tv_buy_price = null;
    target.tv_sell_price = null;
    target.sg = null;
    target.fl_content = null;
    target.tv_product_name = null;
    target.ll_price = null;
    target.btn_confirm = null;
    target.scroll_view_content = null;
    target.view_call_list = null;
  }
}
