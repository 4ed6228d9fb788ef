/*
 * Binds KillOrderFragment's views from a layout. bind looks up each required view id in the
 * source, casts it to the type of the matching field and stores it. It also attaches a debounced
 * click handler that forwards to contactServer. unbind clears the same six fields.
 */
package com.dx168.epmyg.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LoadingView;

public class KillOrderFragment$$ViewBinder<T extends KillOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and uses the quoted text to name the field in
    // that error; castView then fits the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_frozen, "field 'tv_frozen'");
    target.tv_frozen = finder.castView(view, R.id.tv_frozen, "field 'tv_frozen'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    // view_empty and contentView are plain View fields, so they are stored without a cast.
    target.view_empty = view;
    view = finder.findRequiredView(source, R.id.view_error, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.view_error, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.view_loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.view_content, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.rc, "field 'rc'");
    target.rc = finder.castView(view, R.id.rc, "field 'rc'");
    // The contact button is not kept in a field; only its listener holds a reference to target,
    // and it calls contactServer with the clicked view.
    view = finder.findRequiredView(source, R.id.contact_service, "method 'contactServer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.contactServer(view);
      }
    });
  }

  /**
   * Clears each view field that bind assigned, so the fragment no longer references the old view
   * tree.
   */
  @Override public void unbind(T target) {
    target.tv_frozen = null;
    target.view_empty = null;
    target.errorView = null;
    target.loadingView = null;
    target.contentView = null;
    target.rc = null;
  }
}
