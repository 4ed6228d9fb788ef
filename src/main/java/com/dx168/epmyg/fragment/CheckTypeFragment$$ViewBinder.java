/*
 * Binds a CheckTypeFragment's views after inflation. The two TextViews found by id go into btn_gg
 * and btn_jg, and the service view gets a debounced click that calls service(). unbind clears only
 * those two fields.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class CheckTypeFragment$$ViewBinder<T extends CheckTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_gg, "field 'btn_gg'");
    target.btn_gg = finder.castView(view, R.id.btn_gg, "field 'btn_gg'");
    view = finder.findRequiredView(source, R.id.btn_jg, "field 'btn_jg'");
    target.btn_jg = finder.castView(view, R.id.btn_jg, "field 'btn_jg'");
    // The service view is looked up only to attach its listener and is never stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_service_right, "method 'service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.service();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btn_gg = null;
    target.btn_jg = null;
  }
}
