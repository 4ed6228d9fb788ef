/*
 * Binds the empty-state text view of ImportantNoteActivity to its view_empty field by resource id,
 * so a layout without it makes binding fail, and clears the field on unbind.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class ImportantNoteActivity$$ViewBinder<T extends ImportantNoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.view_empty = finder.castView(view, R.id.view_empty, "field 'view_empty'");
  }

  @Override public void unbind(T target) {
    target.view_empty = null;
  }
}
