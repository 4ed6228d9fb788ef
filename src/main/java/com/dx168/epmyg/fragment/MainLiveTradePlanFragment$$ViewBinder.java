/*
 * Connects the views of MainLiveTradePlanFragment's layout to its fields and click handler. bind
 * looks up each id in source through the Finder, casts the view to the field's type and stores it
 * on target, and six of the views also get a listener that forwards clicks to target.onClick.
 * unbind later clears every field that bind set, so the two methods must name the same eighteen
 * fields.
 */
package com.dx168.epmyg.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class MainLiveTradePlanFragment$$ViewBinder<T extends MainLiveTradePlanFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, so the layout must contain all
   * eighteen ids. The quoted text only names the field, and the method where there is one, in that
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared type. A layout view of another
    // class, such as a plain ImageView under iv_teacher_head where the field is a CircleImageView,
    // fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_teacher_head, "field 'ivTeacherHead'");
    target.ivTeacherHead = finder.castView(view, R.id.iv_teacher_head, "field 'ivTeacherHead'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_teacher_point, "field 'tvTeacherPoint' and method 'onClick'");
    target.tvTeacherPoint = finder.castView(view, R.id.tv_teacher_point, "field 'tvTeacherPoint'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable it posts after the previous click. Its guard is shared by every such listener, so
    // a tap on one view also blocks a near-simultaneous tap on another, and only one launch
    // happens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ask_teacher, "field 'btnAskTeacher' and method 'onClick'");
    target.btnAskTeacher = finder.castView(view, R.id.btn_ask_teacher, "field 'btnAskTeacher'");
    // Uses the same forwarding as above. onClick tells the sources apart by the clicked view's id,
    // not by which listener fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_point_detail, "field 'tvPointDetail' and method 'onClick'");
    target.tvPointDetail = finder.castView(view, R.id.tv_point_detail, "field 'tvPointDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutPoint, "field 'layoutPoint' and method 'onClick'");
    target.layoutPoint = finder.castView(view, R.id.layoutPoint, "field 'layoutPoint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gallery_trade, "field 'galleryTrade'");
    target.galleryTrade = finder.castView(view, R.id.gallery_trade, "field 'galleryTrade'");
    view = finder.findRequiredView(source, R.id.layoutTrade, "field 'layoutTrade'");
    target.layoutTrade = finder.castView(view, R.id.layoutTrade, "field 'layoutTrade'");
    view = finder.findRequiredView(source, R.id.tvTradePlanPrompt, "field 'tvTradePlanPrompt'");
    target.tvTradePlanPrompt = finder.castView(view, R.id.tvTradePlanPrompt, "field 'tvTradePlanPrompt'");
    view = finder.findRequiredView(source, R.id.layoutTradeParent, "field 'layoutTradeParent'");
    target.layoutTradeParent = finder.castView(view, R.id.layoutTradeParent, "field 'layoutTradeParent'");
    view = finder.findRequiredView(source, R.id.iv_main_live, "field 'ivMainLive'");
    target.ivMainLive = finder.castView(view, R.id.iv_main_live, "field 'ivMainLive'");
    view = finder.findRequiredView(source, R.id.tv_audience_num, "field 'tvAudienceNum'");
    target.tvAudienceNum = finder.castView(view, R.id.tv_audience_num, "field 'tvAudienceNum'");
    view = finder.findRequiredView(source, R.id.tv_live_teacher, "field 'tvLiveTeacher'");
    target.tvLiveTeacher = finder.castView(view, R.id.tv_live_teacher, "field 'tvLiveTeacher'");
    view = finder.findRequiredView(source, R.id.tv_live_teacher_intro, "field 'tvLiveTeacherIntro'");
    target.tvLiveTeacherIntro = finder.castView(view, R.id.tv_live_teacher_intro, "field 'tvLiveTeacherIntro'");
    // layoutLive and tvSubTitle are the last two of the six forwarded views, matching the ids in
    // the fragment's @OnClick list.
    view = finder.findRequiredView(source, R.id.layoutLive, "field 'layoutLive' and method 'onClick'");
    target.layoutLive = finder.castView(view, R.id.layoutLive, "field 'layoutLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle' and method 'onClick'");
    target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutSpace, "field 'layoutSpace'");
    target.layoutSpace = finder.castView(view, R.id.layoutSpace, "field 'layoutSpace'");
  }

  /**
   * Sets each bound field back to null so target no longer holds views of a destroyed layout. The
   * click listeners are left on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivTeacherHead = null;
    target.tvTeacherName = null;
    target.tvTeacherPoint = null;
    target.btnAskTeacher = null;
    target.tvTime = null;
    target.tvPointDetail = null;
    target.layoutPoint = null;
    target.galleryTrade = null;
    target.layoutTrade = null;
    target.tvTradePlanPrompt = null;
    target.layoutTradeParent = null;
    target.ivMainLive = null;
    target.tvAudienceNum = null;
    target.tvLiveTeacher = null;
    target.tvLiveTeacherIntro = null;
    target.layoutLive = null;
    target.tvSubTitle = null;
    target.layoutSpace = null;
  }
}
