/*
 * Binds FeedbackActivity's list, input field and refresh layout by id, and routes clicks on the
 * send button to onClickBtnSend; unbind clears those three fields.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fb_reply_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.fb_reply_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.fb_send_content, "field 'inputEdit'");
    target.inputEdit = finder.castView(view, R.id.fb_send_content, "field 'inputEdit'");
    view = finder.findRequiredView(source, R.id.fb_reply_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.fb_reply_refresh, "field 'swipeRefreshLayout'");
    // The send button is looked up only to attach its listener. No field holds it, so unbind has
    // nothing to clear for it, but a missing id still makes binding fail.
    view = finder.findRequiredView(source, R.id.fb_send_btn, "method 'onClickBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnSend();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.inputEdit = null;
    target.swipeRefreshLayout = null;
  }
}
