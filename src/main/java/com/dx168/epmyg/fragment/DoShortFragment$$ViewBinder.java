/*
 * Wires the fragment's layout to its fields: bind looks up each view by id in the given source,
 * casts it to the field's type and stores it on the target, and attaches click handlers that call
 * the fragment's selectProduct, confirm and callPhone methods. unbind later clears the stored
 * field references so the fragment no longer holds the views.
 */
package com.dx168.epmyg.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class DoShortFragment$$ViewBinder<T extends com.dx168.epmyg.fragment.DoShortFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup must finish before the next id is
    // searched.
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so a
    // layout missing any of these ids cannot be bound.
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
    // ll_price serves both as a field and as a click target, so the found view is stored first and
    // then given a listener.
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'selectProduct'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    // DebouncingOnClickListener drops clicks that arrive too soon after an earlier one, so a
    // double tap opens the product list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProduct();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'confirm'");
    target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_view_content, "field 'scroll_view_content'");
    target.scroll_view_content = finder.castView(view, R.id.scroll_view_content, "field 'scroll_view_content'");
    view = finder.findRequiredView(source, R.id.view_call_list, "field 'view_call_list'");
    target.view_call_list = finder.castView(view, R.id.view_call_list, "field 'view_call_list'");
    view = finder.findRequiredView(source, R.id.include_forbid, "field 'include_forbid'");
    // The field is a plain View, so the found view is assigned without a cast.
    target.include_forbid = view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = finder.castView(view, R.id.rl_content, "field 'rl_content'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tv_telephone'");
    target.tv_telephone = finder.castView(view, R.id.tv_telephone, "field 'tv_telephone'");
    // ll_call_phone gets only a click handler and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_call_phone, "method 'callPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
  }

  @Override
  public void unbind(T target) {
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
