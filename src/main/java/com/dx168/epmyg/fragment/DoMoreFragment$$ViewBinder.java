/*
 * Binds the views of a DoMoreFragment instance to its fields and wires three click handlers to its
 * methods. bind looks up each view by id in the given source, casts it to the field's type and
 * assigns it. unbind clears the same fields afterwards. The description string passed with each id
 * is used only to name the missing field or method when a lookup fails.
 */
package com.dx168.epmyg.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class DoMoreFragment$$ViewBinder<T extends DoMoreFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs in the fixed order shown, and findRequiredView fails on the first id absent from the
   * source, so the fields assigned before that point stay set while the later ones stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'selectProduct'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    // Each click view gets a DebouncingOnClickListener so rapid repeated taps collapse into one
    // call on the target, which matters for confirm because it opens an order dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectProduct();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'confirm'");
    target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_view_content, "field 'scroll_view_content'");
    target.scroll_view_content = finder.castView(view, R.id.scroll_view_content, "field 'scroll_view_content'");
    view = finder.findRequiredView(source, R.id.view_call_list, "field 'view_call_list'");
    target.view_call_list = finder.castView(view, R.id.view_call_list, "field 'view_call_list'");
    // include_forbid is declared as a plain View, so it is assigned straight from the lookup with
    // no cast.
    target.include_forbid = finder.findRequiredView(source, R.id.include_forbid, "field 'include_forbid'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = finder.castView(view, R.id.rl_content, "field 'rl_content'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tv_telephone'");
    target.tv_telephone = finder.castView(view, R.id.tv_telephone, "field 'tv_telephone'");
    // ll_call_phone has no field on the target, so only its listener is set and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_call_phone, "method 'callPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callPhone();
      }
    });
  }

  /**
   * Nulls only the fields. Listeners set in bind stay on the views and still hold the target.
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
    target.include_forbid = null;
    target.rl_content = null;
    target.tv_telephone = null;
  }
}
