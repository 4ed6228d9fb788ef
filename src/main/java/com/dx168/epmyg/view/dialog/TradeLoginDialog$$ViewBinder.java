/*
 * Describes six views in the target dialog by their layout ids, in a fixed order, and stores each
 * one in the matching field. bind runs once, after the content view exists. unbind clears the same
 * six fields to null.
 */
package com.dx168.epmyg.view.dialog;

import android.view.View;

import com.dx168.epmyg.R;

public class TradeLoginDialog$$ViewBinder<T extends com.dx168.epmyg.view.dialog.TradeLoginDialog> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and the quoted field
    // name appears in that error. castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_trade_account, "field 'tv_trade_account'");
    target.tv_trade_account = finder.castView(view, R.id.tv_trade_account, "field 'tv_trade_account'");
    // The field et is bound to the view with id etUpPrice, not to an id named after the field.
    view = finder.findRequiredView(source, R.id.etUpPrice, "field 'et'");
    target.et = finder.castView(view, R.id.etUpPrice, "field 'et'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = finder.castView(view, R.id.tv_service, "field 'tv_service'");
    view = finder.findRequiredView(source, R.id.ib_close, "field 'ib_close'");
    target.ib_close = finder.castView(view, R.id.ib_close, "field 'ib_close'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    // btn_submit is declared as a plain View, so the found view is assigned directly without a
    // cast.
    target.btn_submit = view;
  }

  @Override public void unbind(T target) {
    target.tv_trade_account = null;
    target.et = null;
    target.tv_service = null;
    target.ib_close = null;
    target.tv_progress = null;
    target.btn_submit = null;
  }
}
