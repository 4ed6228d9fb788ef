/*
 * Binds a MainBottomTradePlanFragment's view fields to the views inside source and sends clicks on
 * five of those views to the fragment's single onClick. bind looks up each id through the Finder,
 * casts the view to the field's type and stores it on target. unbind clears the same thirteen
 * fields, so the fragment stops holding the views. bind has to run before the fragment reads any
 * of these fields.
 */
package com.dx168.epmyg.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainBottomTradePlanFragment$$ViewBinder<T extends com.dx168.epmyg.fragment.MainBottomTradePlanFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup, so each castView and setOnClickListener acts on
    // the view found just before it.
    View view;
    // The description string names the field, and ButterKnife uses it only in the error it raises
    // when the view is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.iv_teacher_head, "field 'ivTeacherHead'");
    target.ivTeacherHead = finder.castView(view, R.id.iv_teacher_head, "field 'ivTeacherHead'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'tvTeacherName'");
    // The description names both the field and onClick, because this view is stored and also made
    // clickable.
    view = finder.findRequiredView(source, R.id.tv_teacher_point, "field 'tvTeacherPoint' and method 'onClick'");
    target.tvTeacherPoint = finder.castView(view, R.id.tv_teacher_point, "field 'tvTeacherPoint'");
    // The debouncing listener filters out rapid repeat clicks before it forwards one to the
    // fragment, so a double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gallery_trade, "field 'galleryTrade'");
    target.galleryTrade = finder.castView(view, R.id.gallery_trade, "field 'galleryTrade'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_point_detail, "field 'tvPointDetail' and method 'onClick'");
    target.tvPointDetail = finder.castView(view, R.id.tv_point_detail, "field 'tvPointDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutPoint, "field 'layoutPoint' and method 'onClick'");
    target.layoutPoint = finder.castView(view, R.id.layoutPoint, "field 'layoutPoint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutTrade, "field 'layoutTrade'");
    target.layoutTrade = finder.castView(view, R.id.layoutTrade, "field 'layoutTrade'");
    view = finder.findRequiredView(source, R.id.layoutTradeParent, "field 'layoutTradeParent'");
    target.layoutTradeParent = finder.castView(view, R.id.layoutTradeParent, "field 'layoutTradeParent'");
    view = finder.findRequiredView(source, R.id.ivMarketPic, "field 'ivMarketPic'");
    target.ivMarketPic = finder.castView(view, R.id.ivMarketPic, "field 'ivMarketPic'");
    view = finder.findRequiredView(source, R.id.layoutMore, "field 'layoutMore' and method 'onClick'");
    target.layoutMore = finder.castView(view, R.id.layoutMore, "field 'layoutMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // These two fields are declared as plain View, so the view found is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line_dddddd_horizontal, "field 'lineDdddddHorizontal'");
    target.lineDdddddHorizontal = view;
    view = finder.findRequiredView(source, R.id.loadingProgress, "field 'loadingProgress'");
    target.loadingProgress = view;
    // btn_ask_teacher only gets a listener and no field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_ask_teacher, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views and still point at
   * target.
   */
  @Override
  public void unbind(T target) {
    target.ivTeacherHead = null;
    target.tvTeacherName = null;
    target.tvTeacherPoint = null;
    target.galleryTrade = null;
    target.tvTime = null;
    target.tvPointDetail = null;
    target.layoutPoint = null;
    target.layoutTrade = null;
    target.layoutTradeParent = null;
    target.ivMarketPic = null;
    target.layoutMore = null;
    target.lineDdddddHorizontal = null;
    target.loadingProgress = null;
  }
}
