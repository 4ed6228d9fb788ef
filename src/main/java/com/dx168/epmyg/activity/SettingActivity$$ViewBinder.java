/*
 * Connects SettingActivity to its layout. bind looks up each required view and stores the head
 * image and cache-size views in the activity's fields. It also attaches debounced click listeners
 * that call loginOut or onItemClick. unbind only makes sense after bind has filled the two fields.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class SettingActivity$$ViewBinder<T extends com.dx168.epmyg.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView is given a description such as "field 'iv_head'", so a missing view
   * reports which member it was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tv_cache_size'");
    target.tv_cache_size = finder.castView(view, R.id.tv_cache_size, "field 'tv_cache_size'");
    view = finder.findRequiredView(source, R.id.tv_login_out, "method 'loginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginOut(p0);
      }
    });
    // The head, nickname and cache rows share one handler, and onItemClick tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.rl_head, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_nickname, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cache, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.iv_head = null;
    target.tv_cache_size = null;
  }
}
