/*
 * Binds TJQuoteFragment's list and progress views by id and releases them again. findRequiredView
 * fails when the layout lacks either id.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class TJQuoteFragment$$ViewBinder<T extends TJQuoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_more, "field 'lv_more'");
    target.lv_more = finder.castView(view, R.id.lv_more, "field 'lv_more'");
    view = finder.findRequiredView(source, R.id.pb_more, "field 'pb_more'");
    target.pb_more = view;
  }

  /**
   * Clears both view fields so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.lv_more = null;
    target.pb_more = null;
  }
}
