/*
 * Connects a MainEconomyInfoFragment to its inflated layout. bind looks up seven views by id
 * inside source and stores each in the matching target field. It also sends clicks on the two tab
 * labels to target.onClick. unbind sets those same fields back to null, so the fields hold views
 * only between a bind call and the next unbind call.
 */
package com.dx168.epmyg.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class MainEconomyInfoFragment$$ViewBinder<T extends MainEconomyInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // so a layout lacking any of these seven ids cannot be bound. The description names both
        // the field and the click method that depend on this view.
        view = finder.findRequiredView(source, R.id.tv_teacher_columnist, "field 'tvTeacherColumnist' and method 'onClick'");
        target.tvTeacherColumnist = finder.castView(view, R.id.tv_teacher_columnist, "field 'tvTeacherColumnist'");
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling
        // doClick, so a quick double tap on a label does not run onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both labels share one handler, and target.onClick tells them apart by view id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_calendar_info, "field 'tvCalendarInfo' and method 'onClick'");
        target.tvCalendarInfo = finder.castView(view, R.id.tv_calendar_info, "field 'tvCalendarInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining five views only get fields and no listeners; the fragment attaches its own
        // adapters and listeners to them afterwards.
        view = finder.findRequiredView(source, R.id.lv_analyst_special_column, "field 'lvAnalystSpecialColumn'");
        target.lvAnalystSpecialColumn = finder.castView(view, R.id.lv_analyst_special_column, "field 'lvAnalystSpecialColumn'");
        view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'");
        target.slidingTabLayout = finder.castView(view, R.id.sliding_tab_layout, "field 'slidingTabLayout'");
        view = finder.findRequiredView(source, R.id.lv_economy_info, "field 'lvEconomyInfo'");
        target.lvEconomyInfo = finder.castView(view, R.id.lv_economy_info, "field 'lvEconomyInfo'");
        view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
        target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
        view = finder.findRequiredView(source, R.id.tv_empty_decrible, "field 'tvEmptyDecrible'");
        target.tvEmptyDecrible = finder.castView(view, R.id.tv_empty_decrible, "field 'tvEmptyDecrible'");
    }

    /**
     * Nulls the seven fields set in bind, so the fragment stops holding views after its view is
     * torn down. The click listeners set on the views are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.tvTeacherColumnist = null;
        target.tvCalendarInfo = null;
        target.lvAnalystSpecialColumn = null;
        target.slidingTabLayout = null;
        target.lvEconomyInfo = null;
        target.layoutLoading = null;
        target.tvEmptyDecrible = null;
    }
}
