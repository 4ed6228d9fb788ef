/*
 * Looks up the About screen's views in the given source, stores the version text and update marker
 * on the activity, and routes four taps to its back, faq, feedback and update methods. Every
 * lookup is required, so bind fails at once if the layout lacks one of these ids. unbind clears
 * only the two stored fields.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {

  @SuppressWarnings("unchecked")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_about_version, "field 'tv_about_version'");
    target.tv_about_version = finder.castView(view, R.id.tv_about_version, "field 'tv_about_version'");
    view = finder.findRequiredView(source, R.id.img_update_point, "field 'img_update_point'");
    target.img_update_point = finder.castView(view, R.id.img_update_point, "field 'img_update_point'");
    // The back, FAQ, feedback and update rows only get listeners, not fields, so unbind has
    // nothing to clear for them. A repeated tap that arrives before DebouncingOnClickListener
    // re-enables clicks is dropped.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_faq, "method 'faq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.faq();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_update, "method 'update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_about_version = null;
    target.img_update_point = null;
  }
}
