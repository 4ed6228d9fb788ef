/*
 * Connects the three views of an optional-quote row to the holder's fields and releases them
 * again. bind finds each view by resource id in the source, casts it to the field's type and
 * assigns it; unbind sets the same three fields back to null.
 */
package com.dx168.epmyg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class AddOptionalQuoteAdapter$OptionalQuoteViewHolder$$ViewBinder<T extends AddOptionalQuoteAdapter.OptionalQuoteViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from the source, and the quoted field name is
   * used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
    view = finder.findRequiredView(source, R.id.tv_quote_name, "field 'tvCategoryName'");
    target.tvCategoryName = finder.castView(view, R.id.tv_quote_name, "field 'tvCategoryName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.icAddFlag, "field 'icAddFlag'");
    target.icAddFlag = finder.castView(view, R.id.icAddFlag, "field 'icAddFlag'");
  }

  /**
   * Afterwards the holder no longer references the row's views, so it must be bound again before
   * its fields are used.
   */
  @Override public void unbind(T target) {
    target.tvCategoryName = null;
    target.tvPrice = null;
    target.icAddFlag = null;
  }
}
