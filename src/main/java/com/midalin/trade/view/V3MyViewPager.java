/*
 * Both touch methods return false, so the pager never takes a gesture from its children nor
 * consumes one itself; every touch passes on to its parent, and the page moves only through calls
 * such as setCurrentItem.
 */
package com.midalin.trade.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of a holdings row and of the list header: it shows one page of figures at a time and
 * changes page only when the screen sets it (a tap on the header), never by a swipe, so taps and
 * scrolls reach the row and the list.
 */
public class V3MyViewPager extends ViewPager {

    public V3MyViewPager(Context context) {
        super(context);
    }

    public V3MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
