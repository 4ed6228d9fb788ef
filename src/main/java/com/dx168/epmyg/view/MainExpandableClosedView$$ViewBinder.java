/*
 * Connects MainExpandableClosedView to its inflated layout. bind looks up each view by resource id
 * in the given source, casts it where the target field has a specific widget type, and stores it
 * in the target's field. It also attaches click listeners that forward to the target's tab and
 * content handlers, and unbind later clears the fields. bind must run after the layout is
 * inflated, because every lookup is required and a missing id makes ButterKnife throw with the
 * quoted description in its message.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class MainExpandableClosedView$$ViewBinder<T extends MainExpandableClosedView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; it only holds the view until it is stored or given a listener.
    View view;
    // findRequiredView fails rather than returning null, so every field below is non-null once
    // bind returns; castView likewise fails if the layout's view is not the declared field type.
    view = finder.findRequiredView(source, R.id.tv_closed_tab_count_01, "field 'tv_closed_tab_count_01'");
    target.tv_closed_tab_count_01 = finder.castView(view, R.id.tv_closed_tab_count_01, "field 'tv_closed_tab_count_01'");
    view = finder.findRequiredView(source, R.id.tv_closed_tab_count_02, "field 'tv_closed_tab_count_02'");
    target.tv_closed_tab_count_02 = finder.castView(view, R.id.tv_closed_tab_count_02, "field 'tv_closed_tab_count_02'");
    view = finder.findRequiredView(source, R.id.tv_closed_long_percent, "field 'tv_closed_long_percent'");
    target.tv_closed_long_percent = finder.castView(view, R.id.tv_closed_long_percent, "field 'tv_closed_long_percent'");
    view = finder.findRequiredView(source, R.id.iv_closed_long_percent, "field 'iv_closed_long_percent'");
    target.iv_closed_long_percent = finder.castView(view, R.id.iv_closed_long_percent, "field 'iv_closed_long_percent'");
    view = finder.findRequiredView(source, R.id.tv_closed_short_percent, "field 'tv_closed_short_percent'");
    target.tv_closed_short_percent = finder.castView(view, R.id.tv_closed_short_percent, "field 'tv_closed_short_percent'");
    view = finder.findRequiredView(source, R.id.iv_closed_short_percent, "field 'iv_closed_short_percent'");
    target.iv_closed_short_percent = finder.castView(view, R.id.iv_closed_short_percent, "field 'iv_closed_short_percent'");
    view = finder.findRequiredView(source, R.id.iv_closed_teacher_head, "field 'iv_closed_teacher_head'");
    target.iv_closed_teacher_head = finder.castView(view, R.id.iv_closed_teacher_head, "field 'iv_closed_teacher_head'");
    view = finder.findRequiredView(source, R.id.tv_closed_teacher_name, "field 'tv_closed_teacher_name'");
    target.tv_closed_teacher_name = finder.castView(view, R.id.tv_closed_teacher_name, "field 'tv_closed_teacher_name'");
    view = finder.findRequiredView(source, R.id.tv_closed_teacher_rate, "field 'tv_closed_teacher_rate'");
    target.tv_closed_teacher_rate = finder.castView(view, R.id.tv_closed_teacher_rate, "field 'tv_closed_teacher_rate'");
    view = finder.findRequiredView(source, R.id.tv_closed_teacher_viewpoint, "field 'tv_closed_teacher_viewpoint'");
    target.tv_closed_teacher_viewpoint = finder.castView(view, R.id.tv_closed_teacher_viewpoint, "field 'tv_closed_teacher_viewpoint'");
    // This view is both a field and a click target, so one lookup serves both, and the description
    // names both uses for the error message.
    view = finder.findRequiredView(source, R.id.rl_closed_content_02, "field 'rl_closed_content_02' and method 'onClickClosedContent02'");
    target.rl_closed_content_02 = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession after an
    // accepted one, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClosedContent02();
      }
    });
    view = finder.findRequiredView(source, R.id.pb_closed_01, "field 'pb_closed_01'");
    // Stored as a plain View with no cast, matching the field's declared View type; the closed
    // view only toggles its visibility.
    target.pb_closed_01 = view;
    view = finder.findRequiredView(source, R.id.pb_closed_02, "field 'pb_closed_02'");
    target.pb_closed_02 = view;
    view = finder.findRequiredView(source, R.id.tv_closed_content_empty_02, "field 'tv_closed_content_empty_02'");
    target.tv_closed_content_empty_02 = view;
    view = finder.findRequiredView(source, R.id.tv_closed_join_tip, "field 'tv_closed_join_tip'");
    target.tv_closed_join_tip = finder.castView(view, R.id.tv_closed_join_tip, "field 'tv_closed_join_tip'");
    view = finder.findRequiredView(source, R.id.tv_closed_bottom, "field 'tv_closed_bottom'");
    target.tv_closed_bottom = finder.castView(view, R.id.tv_closed_bottom, "field 'tv_closed_bottom'");
    view = finder.findRequiredView(source, R.id.iv_closed_bottom_0, "field 'iv_closed_bottom_0'");
    target.iv_closed_bottom_0 = finder.castView(view, R.id.iv_closed_bottom_0, "field 'iv_closed_bottom_0'");
    view = finder.findRequiredView(source, R.id.iv_closed_bottom_1, "field 'iv_closed_bottom_1'");
    target.iv_closed_bottom_1 = finder.castView(view, R.id.iv_closed_bottom_1, "field 'iv_closed_bottom_1'");
    // The tab containers are looked up only to receive click listeners; the target keeps no
    // reference to them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_closed_tab_01, "method 'onClickClosedTab01'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClosedTab01();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_closed_tab_02, "method 'onClickClosedTab02'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClosedTab02();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are reset; listeners already set on the views stay attached, and the views
    // themselves are untouched.
    target.tv_closed_tab_count_01 = null;
    target.tv_closed_tab_count_02 = null;
    target.tv_closed_long_percent = null;
    target.iv_closed_long_percent = null;
    target.tv_closed_short_percent = null;
    target.iv_closed_short_percent = null;
    target.iv_closed_teacher_head = null;
    target.tv_closed_teacher_name = null;
    target.tv_closed_teacher_rate = null;
    target.tv_closed_teacher_viewpoint = null;
    target.rl_closed_content_02 = null;
    target.pb_closed_01 = null;
    target.pb_closed_02 = null;
    target.tv_closed_content_empty_02 = null;
    target.tv_closed_join_tip = null;
    target.tv_closed_bottom = null;
    target.iv_closed_bottom_0 = null;
    target.iv_closed_bottom_1 = null;
  }
}
