/*
 * Connects a CouponDrawDialog to its layout. bind looks up each required view by id, casts it into
 * the dialog's matching field and attaches click handlers that call the dialog's methods, and
 * unbind later clears those fields. The description strings name the field or method, so a failed
 * lookup can say which binding broke.
 */
package com.dx168.epmyg.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class CouponDrawDialog$$ViewBinder<T extends com.dx168.epmyg.view.dialog.CouponDrawDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bank_card, "field 'tv_bank_card'");
    target.tv_bank_card = finder.castView(view, R.id.tv_bank_card, "field 'tv_bank_card'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    // ll_content is declared as a plain View, so it is assigned without a cast.
    target.ll_content = view;
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'et_verify_code'");
    target.et_verify_code = finder.castView(view, R.id.et_verify_code, "field 'et_verify_code'");
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'onClickBtnCode'");
    target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
    // btn_code is both stored and clickable. The debouncing listener drops rapid repeat taps, so
    // one tap sends one code request.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBtnCode();
        }
      });
    // The cancel and OK buttons are looked up only to attach click handlers and are never stored
    // in fields.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClickBtnOk'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Only the OK handler passes the clicked view on to the dialog.
          target.onClickBtnOk(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.tv_bank_card = null;
    target.tv_phone = null;
    target.pb = null;
    target.ll_content = null;
    target.et_verify_code = null;
    target.btn_code = null;
  }
}
