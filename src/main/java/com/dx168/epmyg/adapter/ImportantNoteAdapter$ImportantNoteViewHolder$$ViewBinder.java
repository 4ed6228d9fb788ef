/*
 * Wires the five views of an important-note row holder, four TextViews and one LinearLayout, by
 * resource id under a source, and releases them again. bind looks up each required view through
 * the finder and casts it to the field's type, reporting the quoted field name if a view is
 * missing or mismatched. unbind sets the same five fields to null.
 */
package com.dx168.epmyg.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class ImportantNoteAdapter$ImportantNoteViewHolder$$ViewBinder<T extends ImportantNoteAdapter.ImportantNoteViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_note_title, "field 'tvNoteTitle'");
    target.tvNoteTitle = finder.castView(view, R.id.tv_note_title, "field 'tvNoteTitle'");
    view = finder.findRequiredView(source, R.id.tv_note_time, "field 'tvNoteTime'");
    target.tvNoteTime = finder.castView(view, R.id.tv_note_time, "field 'tvNoteTime'");
    // The reported name matches the holder's underscore field tv_note_type, unlike the other
    // fields.
    view = finder.findRequiredView(source, R.id.tv_note_type, "field 'tv_note_type'");
    target.tv_note_type = finder.castView(view, R.id.tv_note_type, "field 'tv_note_type'");
    view = finder.findRequiredView(source, R.id.ll_note_detail, "field 'llNoteDetail'");
    target.llNoteDetail = finder.castView(view, R.id.ll_note_detail, "field 'llNoteDetail'");
    view = finder.findRequiredView(source, R.id.tv_note_detail, "field 'tvNoteDetail'");
    target.tvNoteDetail = finder.castView(view, R.id.tv_note_detail, "field 'tvNoteDetail'");
  }

  @Override
  public void unbind(T target) {
    target.tvNoteTitle = null;
    target.tvNoteTime = null;
    target.tv_note_type = null;
    target.llNoteDetail = null;
    target.tvNoteDetail = null;
  }
}
