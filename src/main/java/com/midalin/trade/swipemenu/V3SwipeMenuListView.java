/*
 * Tracks each touch itself: the down point and the row under it are recorded, and once the finger
 * moves farther sideways than both the touch slop and its own vertical travel, the gesture becomes
 * a swipe that the list keeps and feeds to that row. Lifting the finger lets the row settle open
 * or closed.
 */
package com.midalin.trade.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows open a menu of buttons when swiped to the left. The menu comes from the
 * creator, and a button click goes to the menu item listener with the row's position and the
 * button's index; opening one row closes the row opened before.
 */
public class V3SwipeMenuListView extends ListView {

    /**
     * Receives the clicks on the menu buttons.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, V3SwipeMenu menu, int index);
    }

    V3SwipeMenuCreator mMenuCreator;
    OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The row last swiped, which a menu click closes.
     */
    V3SwipeMenuView mTouchView;

    /**
     * The system's minimum sideways travel, in pixels, before a move counts as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * True from the first sideways move until the finger lifts or the gesture is cancelled.
     */
    private boolean swiping;

    public V3SwipeMenuListView(Context context) {
        this(context, null);
    }

    public V3SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list holds the wrapper, not the adapter it was given.
        super.setAdapter(new ListViewMenuAdapter(this, getContext(), adapter));
    }

    public void setMenuCreator(V3SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Taking the gesture here makes the row under the finger receive a cancel, and the
            // later events come to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no row took the down; startTouch then runs twice for one down and
                // simply records the same point and row again.
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    // The list stops treating the touch as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    if (mTouchView != null) {
                        // dx is measured from the down point, not from the last move, so the row's
                        // offset follows the finger's total travel.
                        mTouchView.swipe(ev.getX() - downX);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (mTouchView != null) {
                        mTouchView.settle();
                    }
                    // Consuming the up keeps the list from taking the end of a swipe as a row
                    // click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // Off any row this is INVALID_POSITION, getChildAt returns null and no row is tracked;
        // headers, footers and other rows that are not V3SwipeMenuView are not tracked either.
        int position = pointToPosition((int) downX, (int) downY);
        View row = getChildAt(position - getFirstVisiblePosition());
        if (mTouchView != null && mTouchView != row && mTouchView.isOpen()) {
            mTouchView.smoothCloseMenu();
        }
        mTouchView = row instanceof V3SwipeMenuView ? (V3SwipeMenuView) row : null;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Example with a slop of 8: moving 12 across and 5 down is a swipe, while 12 across and 15
        // down is not.
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}
