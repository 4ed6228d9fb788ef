/*
 * Connects the phone-binding screen's views to its activity by storing ten views in fields and
 * attaching a debounced listener to seven views. Each listener forwards the clicked view to the
 * same onClick method. Because that one handler serves the check, bind, clear, voice, contact,
 * back and right-contact taps, it must tell them apart from the view it receives. unbind nulls the
 * ten fields but leaves the listeners on the views.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.CheckCodeView;
import com.dx168.epmyg.view.RichEditText;

public class BoundPhoneActivity$$ViewBinder<T extends BoundPhoneActivity> implements ButterKnife.ViewBinder<T> {

  @SuppressWarnings("unchecked")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, and its description names both uses, so
    // an error for a missing view says what depended on it.
    view = finder.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onClick'");
    target.btnCheck = finder.castView(view, R.id.btn_check, "field 'btnCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bound, "field 'btn_bound' and method 'onClick'");
    target.btn_bound = finder.castView(view, R.id.btn_bound, "field 'btn_bound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // etPhone and etCode are stored only, with no listener attached here.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_bound_msg, "field 'tvBoundMsg'");
    target.tvBoundMsg = finder.castView(view, R.id.tv_bound_msg, "field 'tvBoundMsg'");
    // tvVoice and tvContact are both stored and clickable, so the activity can change them as well
    // as react to their taps.
    view = finder.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onClick'");
    target.tvVoice = finder.castView(view, R.id.tv_voice, "field 'tvVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onClick'");
    target.tvContact = finder.castView(view, R.id.tv_contact, "field 'tvContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_verify, "field 'llVerify'");
    target.llVerify = finder.castView(view, R.id.ll_verify, "field 'llVerify'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The back arrow and the right-hand contact view are not kept as fields. They are looked up
    // only to attach listeners, and unbind does not touch them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The listeners set in bind stay attached and still hold
   * target.
   */
  @Override public void unbind(T target) {
    target.btnCheck = null;
    target.btn_bound = null;
    target.etPhone = null;
    target.btnClear = null;
    target.etCode = null;
    target.tvBoundMsg = null;
    target.tvVoice = null;
    target.tvContact = null;
    target.llVerify = null;
    target.tvTitle = null;
  }
}
