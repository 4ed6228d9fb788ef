/*
 * Wires GuideActivity's layout to its fields and click handlers through ButterKnife. bind looks up
 * each id in source with findRequiredView, casts the result to the field's declared type with
 * castView, and for clickable ids attaches a DebouncingOnClickListener that forwards the click to
 * the matching method on target. unbind nulls the same seven fields, but the listeners already set
 * on the views stay attached.
 */
package com.dx168.epmyg.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.framework.view.PagerMarkerView;

public class GuideActivity$$ViewBinder<T extends com.dx168.epmyg.activity.GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the id is missing from the
    // layout, because findRequiredView fails rather than returning null.
    view = finder.findRequiredView(source, R.id.image_service, "field 'image_Service'");
    target.image_Service = finder.castView(view, R.id.image_service, "field 'image_Service'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_Pager'");
    target.view_Pager = finder.castView(view, R.id.view_pager, "field 'view_Pager'");
    view = finder.findRequiredView(source, R.id.point, "field 'point'");
    target.point = finder.castView(view, R.id.point, "field 'point'");
    view = finder.findRequiredView(source, R.id.open_position, "field 'openPosition' and method 'openPosition'");
    target.openPosition = finder.castView(view, R.id.open_position, "field 'openPosition'");
    // The listener goes on view before view is reassigned by the next lookup, so each handler
    // lands on its own id. DebouncingOnClickListener drops clicks that come too soon after another
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // openPosition takes no argument, so the clicked view p0 is not passed on here, unlike the
        // calls to load, look and serview.
        target.openPosition();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_now, "field 'loadingNow' and method 'load'");
    target.loadingNow = finder.castView(view, R.id.loading_now, "field 'loadingNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.load(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_look, "field 'text_look' and method 'look'");
    target.text_look = finder.castView(view, R.id.text_look, "field 'text_look'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.look(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_service, "field 'rl_Service' and method 'serview'");
    target.rl_Service = finder.castView(view, R.id.rl_service, "field 'rl_Service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.serview(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.image_Service = null;
    target.view_Pager = null;
    target.point = null;
    target.openPosition = null;
    target.loadingNow = null;
    target.text_look = null;
    target.rl_Service = null;
  }
}
