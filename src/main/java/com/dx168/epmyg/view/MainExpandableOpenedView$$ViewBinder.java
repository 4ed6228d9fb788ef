/*
 * Connects a MainExpandableOpenedView to the views of the hierarchy it is bound against. bind
 * looks up each view by id, stores it in the matching field of the target, and attaches debounced
 * click listeners that call the target's tab and "more" handlers; unbind clears those fields
 * again. bind must run after the layout has been inflated into the source, because every lookup is
 * required and fails when an id is absent. The field and method names used here must match members
 * of the target that this class, in the same package, can reach.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

/**
 * The type parameter lets the same binder serve MainExpandableOpenedView or any subclass of it,
 * writing to the fields that subclass inherits.
 */
public class MainExpandableOpenedView$$ViewBinder<T extends com.dx168.epmyg.view.MainExpandableOpenedView> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in declaration order. The first id that cannot be found or cast stops binding
     * with an exception, leaving earlier fields set and later ones untouched.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; its value only matters between a
        // findRequiredView call and the assignment or listener setup that follows it.
        View view;
        // The description names both the field and the handler method, so an error for a missing
        // view points at both; the same view receives the field and the click listener.
        view = finder.findRequiredView(source, R.id.ll_opened_tab_01, "field 'll_opened_tab_01' and method 'onClickOpenedTab01'");
        target.ll_opened_tab_01 = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after another debounced
        // click, so a fast double tap reaches onClickOpenedTab01 once. The anonymous listener
        // captures target, which is why target is declared final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenedTab01();
            }
        });
        // Fields typed as plain View are assigned directly. The typed fields below go through
        // castView, which checks the found view against the field's type and reports the id and
        // field name when it does not match.
        view = finder.findRequiredView(source, R.id.ll_opened_content_01, "field 'll_opened_content_01'");
        target.ll_opened_content_01 = view;
        view = finder.findRequiredView(source, R.id.iv_opened_tab_arrow_01, "field 'iv_opened_tab_arrow_01'");
        target.iv_opened_tab_arrow_01 = finder.castView(view, R.id.iv_opened_tab_arrow_01, "field 'iv_opened_tab_arrow_01'");
        view = finder.findRequiredView(source, R.id.tv_opened_tab_title_01, "field 'tv_opened_tab_title_01'");
        target.tv_opened_tab_title_01 = finder.castView(view, R.id.tv_opened_tab_title_01, "field 'tv_opened_tab_title_01'");
        view = finder.findRequiredView(source, R.id.tv_opened_tab_count_01, "field 'tv_opened_tab_count_01'");
        target.tv_opened_tab_count_01 = finder.castView(view, R.id.tv_opened_tab_count_01, "field 'tv_opened_tab_count_01'");
        // The second tab repeats the first tab's pattern: one clickable header bound to
        // onClickOpenedTab02, plus its content, arrow, title and count views.
        view = finder.findRequiredView(source, R.id.ll_opened_tab_02, "field 'll_opened_tab_02' and method 'onClickOpenedTab02'");
        target.ll_opened_tab_02 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenedTab02();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_opened_content_02, "field 'll_opened_content_02'");
        target.ll_opened_content_02 = view;
        view = finder.findRequiredView(source, R.id.iv_opened_tab_arrow_02, "field 'iv_opened_tab_arrow_02'");
        target.iv_opened_tab_arrow_02 = finder.castView(view, R.id.iv_opened_tab_arrow_02, "field 'iv_opened_tab_arrow_02'");
        view = finder.findRequiredView(source, R.id.tv_opened_tab_title_02, "field 'tv_opened_tab_title_02'");
        target.tv_opened_tab_title_02 = finder.castView(view, R.id.tv_opened_tab_title_02, "field 'tv_opened_tab_title_02'");
        view = finder.findRequiredView(source, R.id.tv_opened_tab_count_02, "field 'tv_opened_tab_count_02'");
        target.tv_opened_tab_count_02 = finder.castView(view, R.id.tv_opened_tab_count_02, "field 'tv_opened_tab_count_02'");
        // The list, empty-text and progress-bar ids share the same two number suffixes, and the
        // target pairs each list with the text and bar of the same suffix.
        view = finder.findRequiredView(source, R.id.lv_opened_01_01, "field 'lv_opened_01_01'");
        target.lv_opened_01_01 = finder.castView(view, R.id.lv_opened_01_01, "field 'lv_opened_01_01'");
        view = finder.findRequiredView(source, R.id.lv_opened_01_02, "field 'lv_opened_01_02'");
        target.lv_opened_01_02 = finder.castView(view, R.id.lv_opened_01_02, "field 'lv_opened_01_02'");
        view = finder.findRequiredView(source, R.id.tv_opened_empty_01_01, "field 'tv_opened_empty_01_01'");
        target.tv_opened_empty_01_01 = finder.castView(view, R.id.tv_opened_empty_01_01, "field 'tv_opened_empty_01_01'");
        view = finder.findRequiredView(source, R.id.tv_opened_empty_01_02, "field 'tv_opened_empty_01_02'");
        target.tv_opened_empty_01_02 = finder.castView(view, R.id.tv_opened_empty_01_02, "field 'tv_opened_empty_01_02'");
        view = finder.findRequiredView(source, R.id.lv_opened_02_01, "field 'lv_opened_02_01'");
        target.lv_opened_02_01 = finder.castView(view, R.id.lv_opened_02_01, "field 'lv_opened_02_01'");
        view = finder.findRequiredView(source, R.id.lv_opened_02_02, "field 'lv_opened_02_02'");
        target.lv_opened_02_02 = finder.castView(view, R.id.lv_opened_02_02, "field 'lv_opened_02_02'");
        view = finder.findRequiredView(source, R.id.tv_opened_empty_02_01, "field 'tv_opened_empty_02_01'");
        target.tv_opened_empty_02_01 = finder.castView(view, R.id.tv_opened_empty_02_01, "field 'tv_opened_empty_02_01'");
        view = finder.findRequiredView(source, R.id.tv_opened_empty_02_02, "field 'tv_opened_empty_02_02'");
        target.tv_opened_empty_02_02 = finder.castView(view, R.id.tv_opened_empty_02_02, "field 'tv_opened_empty_02_02'");
        view = finder.findRequiredView(source, R.id.pb_opened_01_01, "field 'pb_opened_01_01'");
        target.pb_opened_01_01 = finder.castView(view, R.id.pb_opened_01_01, "field 'pb_opened_01_01'");
        view = finder.findRequiredView(source, R.id.pb_opened_01_02, "field 'pb_opened_01_02'");
        target.pb_opened_01_02 = finder.castView(view, R.id.pb_opened_01_02, "field 'pb_opened_01_02'");
        view = finder.findRequiredView(source, R.id.pb_opened_02_01, "field 'pb_opened_02_01'");
        target.pb_opened_02_01 = finder.castView(view, R.id.pb_opened_02_01, "field 'pb_opened_02_01'");
        view = finder.findRequiredView(source, R.id.pb_opened_02_02, "field 'pb_opened_02_02'");
        target.pb_opened_02_02 = finder.castView(view, R.id.pb_opened_02_02, "field 'pb_opened_02_02'");
        // The long and short percent views come as text-and-image pairs; the target sizes each
        // image from its percentage in setData.
        view = finder.findRequiredView(source, R.id.tv_opened_do_long_percent, "field 'tv_opened_do_long_percent'");
        target.tv_opened_do_long_percent = finder.castView(view, R.id.tv_opened_do_long_percent, "field 'tv_opened_do_long_percent'");
        view = finder.findRequiredView(source, R.id.iv_opened_do_long_percent, "field 'iv_opened_do_long_percent'");
        target.iv_opened_do_long_percent = finder.castView(view, R.id.iv_opened_do_long_percent, "field 'iv_opened_do_long_percent'");
        view = finder.findRequiredView(source, R.id.tv_opened_do_short_percent, "field 'tv_opened_do_short_percent'");
        target.tv_opened_do_short_percent = finder.castView(view, R.id.tv_opened_do_short_percent, "field 'tv_opened_do_short_percent'");
        view = finder.findRequiredView(source, R.id.iv_opened_do_short_percent, "field 'iv_opened_do_short_percent'");
        target.iv_opened_do_short_percent = finder.castView(view, R.id.iv_opened_do_short_percent, "field 'iv_opened_do_short_percent'");
        view = finder.findRequiredView(source, R.id.ll_opened_opportunity, "field 'll_opened_opportunity'");
        target.ll_opened_opportunity = view;
        view = finder.findRequiredView(source, R.id.tv_opened_opportunity_date, "field 'tv_opened_opportunity_date'");
        target.tv_opened_opportunity_date = finder.castView(view, R.id.tv_opened_opportunity_date, "field 'tv_opened_opportunity_date'");
        view = finder.findRequiredView(source, R.id.tv_opened_opportunity_title, "field 'tv_opened_opportunity_title'");
        target.tv_opened_opportunity_title = finder.castView(view, R.id.tv_opened_opportunity_title, "field 'tv_opened_opportunity_title'");
        // btn_opened_more gets only a click handler and no field, so its description mentions only
        // the method and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_opened_more, "method 'onClickOpenedMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpenedMore();
            }
        });
    }

    /**
     * Nulls every field set in bind, in the same order. The click listeners attached in bind stay
     * on their views.
     */
    @Override
    public void unbind(T target) {
        target.ll_opened_tab_01 = null;
        target.ll_opened_content_01 = null;
        target.iv_opened_tab_arrow_01 = null;
        target.tv_opened_tab_title_01 = null;
        target.tv_opened_tab_count_01 = null;
        target.ll_opened_tab_02 = null;
        target.ll_opened_content_02 = null;
        target.iv_opened_tab_arrow_02 = null;
        target.tv_opened_tab_title_02 = null;
        target.tv_opened_tab_count_02 = null;
        target.lv_opened_01_01 = null;
        target.lv_opened_01_02 = null;
        target.tv_opened_empty_01_01 = null;
        target.tv_opened_empty_01_02 = null;
        target.lv_opened_02_01 = null;
        target.lv_opened_02_02 = null;
        target.tv_opened_empty_02_01 = null;
        target.tv_opened_empty_02_02 = null;
        target.pb_opened_01_01 = null;
        target.pb_opened_01_02 = null;
        target.pb_opened_02_01 = null;
        target.pb_opened_02_02 = null;
        target.tv_opened_do_long_percent = null;
        target.iv_opened_do_long_percent = null;
        target.tv_opened_do_short_percent = null;
        target.iv_opened_do_short_percent = null;
        target.ll_opened_opportunity = null;
        target.tv_opened_opportunity_date = null;
        target.tv_opened_opportunity_title = null;
    }
}
