/*
 * Connects the five views of an analyst column row to the holder's fields: avatar, name, time,
 * title and content. Each view is looked up as required by its resource id in the source and cast
 * to the field's type. unbind sets the same five fields back to null.
 */
package com.dx168.epmyg.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AnalystSpecialColumnAdapter$ViewHolder$$ViewBinder<T extends AnalystSpecialColumnAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails, naming the quoted field, when its id is missing from the row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
    target.tvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'tvTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  /**
   * Drops the holder's references to the row's views. The holder must be bound again before these
   * fields are used.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvTeacherName = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
