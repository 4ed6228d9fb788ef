/*
 * Connects a WithdrawActivity to its layout through ButterKnife. bind looks up each required view
 * by resource id and stores it in the matching field of the activity. It also attaches debounced
 * click listeners that call the activity's handlers. unbind clears the stored field references
 * afterwards. Each id listed here must exist in the layout, because findRequiredView rejects a
 * missing view.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.framework.view.CardnoEditText;
import com.dx168.framework.view.CheckCodeButton;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account_balance, "field 'tv_account_balance'");
    target.tv_account_balance = finder.castView(view, R.id.tv_account_balance, "field 'tv_account_balance'");
    // The layout id ll_inviation_refresh is stored in the field ll_error, and it is kept as a
    // plain View with no cast.
    view = finder.findRequiredView(source, R.id.ll_inviation_refresh, "field 'll_error'");
    target.ll_error = view;
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tv_bank_name'");
    target.tv_bank_name = finder.castView(view, R.id.tv_bank_name, "field 'tv_bank_name'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'");
    target.tv_province = finder.castView(view, R.id.tv_province, "field 'tv_province'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.et_card_no, "field 'et_card_no'");
    target.et_card_no = finder.castView(view, R.id.et_card_no, "field 'et_card_no'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_branch, "field 'et_branch'");
    target.et_branch = finder.castView(view, R.id.et_branch, "field 'et_branch'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    // btn_code is cast into its field and also gets a click listener, so one lookup serves both
    // uses, as its description string records.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'requestCode'");
    target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled on the main thread, so rapid taps trigger requestCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    // btn_submit is stored as a plain View, and submit receives the clicked view itself.
    target.btn_submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
    // rl_bank, rl_province, rl_city and btn_refresh are looked up only to attach listeners, and no
    // field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_bank, "method 'selectBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectBank(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_province, "method 'selectProvince'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectProvince(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_city, "method 'selectCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectCity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  /**
   * Nulls every field that bind assigned. The click listeners set in bind are not removed and
   * still reference target through their closures.
   */
  @Override public void unbind(T target) {
    target.tv_account_balance = null;
    target.ll_error = null;
    target.tv_bank_name = null;
    target.tv_province = null;
    target.tv_city = null;
    target.et_card_no = null;
    target.et_name = null;
    target.et_branch = null;
    target.et_mobile = null;
    target.et_code = null;
    target.btn_code = null;
    target.btn_submit = null;
  }
}
