/*
 * Drives paging with one Runnable posted on the view's own message queue. scheduleSwitch cancels
 * any pending run and posts a new one five seconds later, and each run moves one page and
 * schedules the next. Attaching to a window, lifting a finger and setAutoSwitch all reschedule;
 * touching down and detaching cancel. The task is always removed before it is posted, so at most
 * one run is pending.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves on to the next page (after the last, back to the first) every few
 * seconds while it is on screen and not being touched; setAutoSwitch(false) leaves paging to the
 * user.
 */
public class AutoViewPager extends ViewPager {

    /**
     * Delay between page moves in milliseconds; every reschedule starts it again from zero.
     */
    private static final long SWITCH_INTERVAL_MILLIS = 5000;

    private boolean mAutoSwitch = true;

    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or a single page nothing moves, but the task still reschedules
            // itself.
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps with modulo: on page 2 of 3, (2 + 1) % 3 goes to page 0, with the scroll
                // animation.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            scheduleSwitch();
        }
    };

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoSwitch(boolean autoSwitch) {
        mAutoSwitch = autoSwitch;
        // Turning the flag off also cancels the pending run, because scheduleSwitch removes it
        // before checking the flag.
        scheduleSwitch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pages hold still under the user's finger; the interval starts again on release.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only cancels here; the next run is posted on ACTION_UP or ACTION_CANCEL.
            removeCallbacks(mSwitchTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleSwitch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSwitchTask);
        super.onDetachedFromWindow();
    }

    private void scheduleSwitch() {
        removeCallbacks(mSwitchTask);
        // getWindowToken is null while detached, so nothing is posted then, and onAttachedToWindow
        // posts the first run.
        if (mAutoSwitch && getWindowToken() != null) {
            postDelayed(mSwitchTask, SWITCH_INTERVAL_MILLIS);
        }
    }
}
