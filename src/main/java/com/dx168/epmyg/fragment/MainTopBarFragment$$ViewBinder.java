/*
 * Binds the five MainTopBarFragment view fields by resource id. Only the notice and video buttons
 * get a click handler, and both forward to the fragment's onClick. unbind sets every field back to
 * null.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class MainTopBarFragment$$ViewBinder<T extends MainTopBarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.btn_my_notice, "field 'btnMyNotice' and method 'onClick'");
    target.btnMyNotice = finder.castView(view, R.id.btn_my_notice, "field 'btnMyNotice'");
    // Butter Knife's DebouncingOnClickListener filters out rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_video, "field 'ivVideo'");
    target.ivVideo = finder.castView(view, R.id.iv_video, "field 'ivVideo'");
    view = finder.findRequiredView(source, R.id.tv_video_hint, "field 'tvVideoHint'");
    target.tvVideoHint = finder.castView(view, R.id.tv_video_hint, "field 'tvVideoHint'");
    view = finder.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onClick'");
    target.btnVideo = finder.castView(view, R.id.btn_video, "field 'btnVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_advert_hint, "field 'tvAdvertHint'");
    target.tvAdvertHint = finder.castView(view, R.id.tv_advert_hint, "field 'tvAdvertHint'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields stops the fragment from holding view references after its view is torn
    // down.
    target.btnMyNotice = null;
    target.ivVideo = null;
    target.tvVideoHint = null;
    target.btnVideo = null;
    target.tvAdvertHint = null;
  }
}
