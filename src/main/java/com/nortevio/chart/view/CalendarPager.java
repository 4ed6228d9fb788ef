/*
 * Frame layout that shows finance calendar pages in a ViewPager with a circle page indicator. It
 * starts with an empty placeholder and switches to the pager once data arrives. init inflates the
 * layout, attaches the adapter and the indicator, and sets the themed background. Page selection
 * is caught on the indicator and passed to the optional OnPageChangeListener. setData hands a new
 * list to the adapter and refreshes it, while click handling goes straight to the adapter.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.CalendarPagerAdapter;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.listener.OnCalendarClickListener;
import com.nortevio.chart.model.FinanceCalendar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class CalendarPager extends FrameLayout {
    private static final String TAG = "CalendarPager";
    ViewPager calendarPager;
    CalendarPagerAdapter adapter;
    CirclePageIndicator indicator;
    OnPageChangeListener onPageChangeListener;
    View calendarContainer;
    View emptyView;


    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        // The adapter is created in init, which every constructor calls, so this can be used right
        // after construction.
        adapter.setOnCalendarClickListener(onCalendarClickListener);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public CalendarPager(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CalendarPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_calendar_pager, this);
        emptyView=findViewById(R.id.empty_view);
        calendarPager = (ViewPager) findViewById(R.id.vp_calendar);
        calendarContainer=findViewById(R.id.ll_calendar_container);
        indicator = (CirclePageIndicator) findViewById(R.id.calendar_pager_indicator);
        adapter = new CalendarPagerAdapter(context);
        calendarPager.setAdapter(adapter);
        indicator.setViewPager(calendarPager);
        // Resolves to the private overload by argument type; the page callback is registered on
        // the indicator after it is bound to the pager.
        setOnPageChangeListener(indicator);
        emptyView.setVisibility(View.VISIBLE);
        calendarContainer.setVisibility(View.GONE);
        // The background colour is read once, here, from the global theme.
        setBackgroundColor(ThemeConfig.themeConfig.calendar.background);
    }

    /**
     * The callback reads the onPageChangeListener field when a page is selected, so a listener set
     * after init still receives selections.
     */
    private void setOnPageChangeListener(CirclePageIndicator indicator) {
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The forwarding is bracketed by enter and exit calls on the trace engine, and the
                // outside listener is optional.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    public void setData(List<FinanceCalendar> calendars) {
        // Any call, even with an empty list, hides the placeholder; nothing shown here makes it
        // visible again.
        emptyView.setVisibility(View.GONE);
        calendarContainer.setVisibility(View.VISIBLE);
        adapter.setCalendars(calendars);
        // Needed so the ViewPager rebuilds its pages from the new list.
        adapter.notifyDataSetChanged();
    }


    /**
     * Narrow callback for owners that only need to know which page became selected.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

}
