/*
 * Pager adapter that shows one page per FinanceCalendar entry, numbered from 1. Inflated pages are
 * cached by position and reused whenever the pager asks for that position again. Each render
 * rewrites every field, theme color and click listener, so a reused page never shows stale data.
 * setCalendars swaps the backing list and trims cached pages beyond its size. destroyItem only
 * detaches a page, so the cache keeps it for later.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.listener.OnCalendarClickListener;
import com.nortevio.chart.model.FinanceCalendar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CalendarPagerAdapter extends PagerAdapter {

    private static final String TAG = "CalendarPagerAdapter";
    /**
     * getCount and instantiateItem both read this list; it starts empty, so the pager shows no
     * pages until setCalendars is called.
     */
    List<FinanceCalendar> calendars = new ArrayList<>();
    /**
     * Keyed by page position; pages stay here after destroyItem detaches them.
     */
    SparseArray<View> pages = new SparseArray<>();

    private LayoutInflater inflater;
    OnCalendarClickListener onCalendarClickListener;

    public CalendarPagerAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCalendars(List<FinanceCalendar> calendars) {
        // The list is stored as passed in, not copied, so later changes the caller makes to it
        // show up in getCount.
        this.calendars = calendars;
        if (pages.size() > calendars.size()) {
            // walk backwards so removals don't shift the entries still to be removed
            for (int i = pages.size() - 1; i >= calendars.size(); i--) {
                pages.removeAt(i);
            }
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is reused and fully re-rendered. For example, position 3 detached by
        // destroyItem comes back as the same view, and addView succeeds because removeView already
        // cleared its parent.
        View calendarPage = pages.get(position);
        if (calendarPage == null) {
            calendarPage = inflater.inflate(R.layout.widget_calendar_page, container, false);
            calendarPage.setTag(new ViewHolder(calendarPage));
            pages.put(position, calendarPage);
        }

        // The position must be below calendars.size(), or List.get throws
        // IndexOutOfBoundsException.
        renderPage(calendarPage, calendars.get(position), position);
        container.addView(calendarPage);
        return calendarPage;
    }

    private void renderPage(View view, FinanceCalendar calendar, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Positions are zero-based, so position 0 shows "1".
        viewHolder.calendarNumber.setText(Integer.toString(position + 1));
        // Joda DateTime turns the epoch milliseconds into local time, and "HH:mm" gives a 24-hour
        // clock, e.g. a 1:05 pm release shows "13:05".
        viewHolder.time.setText(new DateTime(calendar.publishTimeMs).toString("HH:mm"));
        viewHolder.title.setText(calendar.ecTitle);
        // Empty values clear the text, so a reused view never keeps showing a previous entry's
        // value.
        if (!TextUtils.isEmpty(calendar.ecFormerValue)) {
            viewHolder.previousValue.setText(calendar.ecFormerValue);
        } else {
            viewHolder.previousValue.setText("");
        }
        if (!TextUtils.isEmpty(calendar.ecPredictedValue)) {
            viewHolder.expectValue.setText(calendar.ecPredictedValue);
        } else {
            viewHolder.expectValue.setText("");
        }
        if (!TextUtils.isEmpty(calendar.ecPublishedValue)) {
            viewHolder.actualValue.setText(calendar.ecPublishedValue);
        } else {
            viewHolder.actualValue.setText("");
        }

        setupStyle(view, viewHolder);
        setViewListener(view, calendar);
    }

    /**
     * The colors come from the static theme on every render, so pages reused after a theme change
     * pick up the current colors.
     */
    private void setupStyle(View view, ViewHolder viewHolder) {
        ThemeConfig.Calendar calendarConfig = ThemeConfig.themeConfig.calendar;
        view.setBackgroundColor(calendarConfig.background);
        viewHolder.time.setTextColor(calendarConfig.time_color);
        viewHolder.title.setTextColor(calendarConfig.title_color);
        viewHolder.previousValue.setTextColor(calendarConfig.value_color);
        viewHolder.expectValue.setTextColor(calendarConfig.value_color);
        viewHolder.actualValue.setTextColor(calendarConfig.value_color);
        viewHolder.previousLabel.setTextColor(calendarConfig.value_color);
        viewHolder.expectLabel.setTextColor(calendarConfig.value_color);
        viewHolder.actualLabel.setTextColor(calendarConfig.value_color);
    }

    /**
     * The listener captures this render's entry, and each render replaces it, so a reused page
     * reports the entry it now shows. onCalendarClickListener is read at click time, so a listener
     * set after rendering still receives clicks.
     */
    private void setViewListener(View view, FinanceCalendar calendar) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace engine's enter and exit calls wrap the handler, so every click is
                // recorded whether or not a listener is set.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (onCalendarClickListener != null) onCalendarClickListener.onCalendarClicked(calendar);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Only the container drops the view; the cached copy in pages is kept for reuse.
     */
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d(TAG, "===destroyItem position: " + position);
        container.removeView((View) object);
    }

    @Override public int getCount() {
        return calendars.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        // A reference check is enough because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    /**
     * Looked up once per inflated page and stored as the view's tag, so re-rendering a cached page
     * needs no further findViewById calls.
     */
    static class ViewHolder {
        TextView calendarNumber;
        TextView time;
        TextView title;
        TextView previousValue;
        TextView expectValue;
        TextView actualValue;
        TextView previousLabel;
        TextView expectLabel;
        TextView actualLabel;

        public ViewHolder(View source) {
            calendarNumber = (TextView) source.findViewById(R.id.tv_calendar_number);
            time = (TextView) source.findViewById(R.id.tv_time);
            title = (TextView) source.findViewById(R.id.tv_title);
            previousValue = (TextView) source.findViewById(R.id.tv_previous_value);
            expectValue = (TextView) source.findViewById(R.id.tv_expect_value);
            actualValue = (TextView) source.findViewById(R.id.tv_actual_value);
            previousLabel = (TextView) source.findViewById(R.id.tv_previous_label);
            expectLabel = (TextView) source.findViewById(R.id.tv_expect_label);
            actualLabel = (TextView) source.findViewById(R.id.tv_actual_label);
        }
    }
}
