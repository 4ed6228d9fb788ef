/*
 * A vertical LinearLayout that stacks a header, a scrollable view made by the subclass and a
 * footer, and turns vertical drags into pulls on the header or footer. onInterceptTouchEvent
 * watches from the down point and takes the gesture once it passes the touch slop in a direction
 * the subclass reports as ready. onTouchEvent then sizes the pulled layout and sets its state. On
 * release it either starts a refresh, which calls the listener, or collapses the layout. While any
 * layout is REFRESHING no new gesture is taken, until the owner calls the matching complete
 * method.
 */
package com.dx168.epmyg.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A view that wraps a scrollable view (the refreshable view) with a header that is pulled down
 * to refresh and a footer that is pulled up to load more. A pull travels half the finger's way;
 * released past the layout's own height it refreshes, else it springs back. The owner ends a
 * refresh with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Told when the user asks for fresh data (pulled down) or for more (pulled up or scrolled to
     * the end).
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Pull distance is finger travel divided by this, so 120px of travel opens a layout 60px.
     */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    /**
     * Y of the last down event; pull distance is measured from it, not from each move.
     */
    private float lastY = -1;
    private boolean dragging;
    /**
     * Which layout the current drag opens; meaningful only while dragging is true.
     */
    private boolean pullingDown;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        // Called inside this constructor, before the subclass's own field initializers run. Fields
        // a subclass assigns in createRefreshableView must have no initializers, or those would
        // overwrite the values afterwards.
        refreshableView = createRefreshableView(context, attrs);
        // Header and footer start 0 high, and their height is changed directly to show a pull; the
        // refreshable view takes all remaining space through weight 1.
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its first row at its top, so a pull down reveals the
     * header.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * Whether the refreshable view shows its last row at its bottom.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    protected OnRefreshListener<T> getOnRefreshListener() {
        return refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    /**
     * Shown under the header's text as the time of the last refresh.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    /**
     * Ends a refresh from the header: it springs back and waits for the next pull.
     */
    public void onPullDownRefreshComplete() {
        // Also used when a pull is released short of the threshold, so it serves as both the end
        // of a refresh and a cancel.
        headerLayout.setState(ILoadingLayout.State.RESET);
        setLayoutHeight(headerLayout, 0);
    }

    /**
     * Ends a load from the footer: it springs back and waits for the next pull.
     */
    public void onPullUpRefreshComplete() {
        // A footer that says there is no more data keeps that text.
        if (footerLayout.getState() != ILoadingLayout.State.NO_MORE_DATA) {
            footerLayout.setState(ILoadingLayout.State.RESET);
        }
        setLayoutHeight(footerLayout, 0);
    }

    protected boolean isRefreshing() {
        // Only REFRESHING counts; a layout in any other state does not block new gestures.
        return headerLayout.getState() == ILoadingLayout.State.REFRESHING
                || footerLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No gesture is taken while a refresh runs, so the open layout stays at its held height.
        if (isRefreshing()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch restarts from its own point and forgets the last drag.
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Moves within the slop stay with the child, so taps and small jitters still reach
                // the list. With a slop of 24, a 30px downward move at the top of the list starts
                // a pull down; the same move in the middle of the list does not.
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
                        dragging = true;
                        pullingDown = true;
                    } else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
                        dragging = true;
                        pullingDown = false;
                    }
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        LoadingLayout layout = pullingDown ? headerLayout : footerLayout;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Counts from the down point, so the slop is part of the distance. Dragging back
                // past the start clamps to 0 rather than opening the other layout. With the down
                // point at 100 and the finger at 340, distance is (340 - 100) / 2 = 120, which
                // passes a 100px content size.
                float distance = Math.max(0, (pullingDown ? ev.getY() - lastY : lastY - ev.getY()) / FRICTION);
                setLayoutHeight(layout, (int) distance);
                layout.onPull(distance / layout.getContentSize());
                // The threshold is the content size, so the text switches to the release hint just
                // as the whole text comes into view.
                layout.setState(distance >= layout.getContentSize()
                        ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Released past the threshold it refreshes; otherwise the complete method
                // collapses it as if a refresh had ended.
                if (layout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startRefreshing(pullingDown);
                } else if (pullingDown) {
                    onPullDownRefreshComplete();
                } else {
                    onPullUpRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Holds the header (or footer) open at its height and asks the listener for data.
     */
    private void startRefreshing(boolean down) {
        LoadingLayout layout = down ? headerLayout : footerLayout;
        layout.setState(ILoadingLayout.State.REFRESHING);
        // Snaps to exactly the content size, dropping any extra pull. Without a listener the
        // layout stays REFRESHING, and so keeps blocking gestures, until a complete method is
        // called.
        setLayoutHeight(layout, layout.getContentSize());
        if (refreshListener != null) {
            if (down) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private static void setLayoutHeight(View layout, int height) {
        // Edits the existing params, which exist because every layout passed here was added in the
        // constructor.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = height;
        layout.setLayoutParams(params);
    }
}
