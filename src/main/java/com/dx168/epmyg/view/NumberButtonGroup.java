/*
 * Lays out adapter-provided views as a grid of equal cells, keeps one selected and reports
 * selections to an OnItemSelectedListener. The adapter supplies the item and column counts, and
 * changeItemRowAndCol derives the rows. onLayout splits the measured size into cell sizes, and the
 * overridden scrollTo calls layoutChildren to create, measure and place every child, reusing views
 * from RecycleBin. Touches go through a GestureDetector where only taps and long presses act,
 * mapping the point to a cell and calling setSelection. Adapter changes arrive through mObserver,
 * which sets mDataChanged so the next onLayout rebuilds the children.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.Stack;

public class NumberButtonGroup extends FrameLayout {
    /**
     * mItemCount, mRowNumber and mColNumber are written only by changeItemRowAndCol; mItemWidth
     * and mItemHeight only by onLayout.
     */
    private int mItemCount = 0;
    private int mRowNumber = 0;
    private int mColNumber = 0;
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    /**
     * getSelectedView uses this adapter position directly as a child index.
     */
    private int mSelectedPosition = 0;
    /**
     * Adapter position of child 0; layoutChildren compares it with the requested range to see
     * which cells already exist.
     */
    private int mFirstPosition = 0;
    private int mHorizontalSpacing = 0;
    private int mVerticalSpacing = 0;
    /**
     * Forces onLayout to rebuild the children even when the bounds did not change.
     */
    private boolean mDataChanged;
    /**
     * Pending selection, -1 when none; onLayout applies it once while the group is not focused.
     */
    private int mSetFirstSelect=-1;

    private NumberGroupAdapter mAdapter;
    private OnItemSelectedListener listener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;

            // Counts are recomputed before requestLayout so the next onLayout uses the new grid
            // shape.
            changeItemRowAndCol(getAdapter());
            checkFocus();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // Invalidated data empties the grid: all counts go to zero.
            changeItemRowAndCol(null);
            requestLayout();
        }
    };

    private final Scroller mScroller = new Scroller(getContext(),
            new LinearInterpolator(), false);

    private final RecycleBin mRecycler = new RecycleBin();

    private final GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Returning true keeps the detector receiving the gesture; without it, single taps and
        // long presses would not be reported.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            int position = getPositionByXY(x, y);
            if (position >= 0 && position < mItemCount) {
                setSelection(position);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            int position = getPositionByXY(x, y);

            if (position >= 0 && position < mItemCount) {
                setSelection(position);
            }
        }

        // Scroll and fling are consumed without moving the content.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return true;
        }

        // Returns -1 for points in the spacing or past the last item. For example, with width 93
        // and spacing 15 the stride is 108, so x=200 gives 200%108=92 ≤ 93 and column 1, while
        // x=205 gives 97 and falls in the gap.
        private int getPositionByXY(int x, int y) {
            int position = -1;
            x = x - getPaddingLeft();
            y = y - getPaddingTop() + getScrollY();

            // Zero strides are skipped to avoid dividing by zero; points at exactly 0 after
            // padding also map to -1.
            if (x > 0 && y > 0 && mItemWidth + mHorizontalSpacing != 0
                    && mItemHeight + mVerticalSpacing != 0) {
                int mod_x = x % (mItemWidth + mHorizontalSpacing);
                if (mod_x <= mItemWidth) {
                    int mod_y = y % (mItemHeight + mVerticalSpacing);

                    if (mod_y <= mItemHeight) {
                        int row = y / (mItemHeight + mVerticalSpacing);
                        int col = x / (mItemWidth + mHorizontalSpacing);
                        position = row * mColNumber + col;
                    }
                }
            }
            if (position >= mItemCount)
                position = -1;
            return position;
        }
    };

    private final GestureDetector mGestureDetector;

    public NumberButtonGroup(Context context) {
        this(context, null);
    }

    public NumberButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mGestureDetector = new GestureDetector(getContext(),
                onGestureListener);
    }

    /**
     * The group is focusable only while an adapter with at least one item is set.
     */
    protected void checkFocus() {
        boolean focusable = getAdapter() != null
                && getAdapter().getCount() != 0;
        super.setFocusable(focusable);
    }



    /**
     * No relayout is requested, so new spacing applies the next time onLayout recomputes the
     * cells.
     */
    public void setSpacing(int xSpacing, int ySpacing) {
        mHorizontalSpacing = xSpacing;
        mVerticalSpacing = ySpacing;
    }

    /**
     * Takes effect at the next onLayout pass while the group is not focused.
     */
    public void setFirstSelect(int position) {
        this.mSetFirstSelect=position;
    }

    /**
     * Rows round up: 10 items in 3 columns gives 10/3+1 = 4 rows, and 9 items gives 3. Zero
     * columns give zero rows, which avoids the division.
     */
    private void changeItemRowAndCol(NumberGroupAdapter adapter) {
        if (adapter != null) {
            mItemCount = getAdapter().getCount();
            mColNumber = getAdapter().getColNumber();

            if (mColNumber == 0) {
                mRowNumber = 0;
            } else {
                if (mItemCount % mColNumber == 0) {
                    mRowNumber = mItemCount / mColNumber;
                } else {
                    mRowNumber = mItemCount / mColNumber + 1;
                }
            }

        } else {
            mItemCount = 0;
            mColNumber = 0;
            mRowNumber = 0;
        }


    }

    public NumberGroupAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The observer moves to the new adapter, so the old one no longer triggers relayouts.
     */
    public void setAdapter(NumberGroupAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }

        changeItemRowAndCol(mAdapter);

        mDataChanged = true;

        requestLayout();
    }

    /**
     * Each step of a running mScroller goes through the overridden scrollTo, so children stay laid
     * out.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            scrollTo(x, y);
            awakenScrollBars();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mGestureDetector.onTouchEvent(ev);
    }

    /**
     * For example, width 330, padding 10 on each side, 3 columns and spacing 15 give cells of
     * (330-20-30)/3 = 93; integer division drops the remainder.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed || mDataChanged) {
            removeAllViewsInLayout();
            if (mColNumber == 0 || mRowNumber == 0) {
                mItemWidth = 0;
                mItemHeight = 0;
            } else {
                mItemWidth = (getMeasuredWidth() - getPaddingLeft()
                        - getPaddingRight() - (mColNumber - 1) * mHorizontalSpacing)
                        / mColNumber;
                mItemHeight = (getMeasuredHeight() - getPaddingTop()
                        - getPaddingBottom() - (mRowNumber - 1) * mVerticalSpacing)
                        / mRowNumber;
            }

            // Re-applying the current scroll runs layoutChildren through the overridden scrollTo,
            // which rebuilds the children just removed using the new cell sizes.
            scrollTo(getScrollX(), getScrollY());

            // A focused group clamps its selection into range, so with 5 items a position of 7
            // becomes 4. An unfocused group applies mSetFirstSelect and then clears it, so it is
            // used only once.
            if (isFocused() && mSelectedPosition < 0) {
                setSelection(0);
            } else if (isFocused() && mSelectedPosition >= mItemCount) {
                setSelection(mItemCount - 1);
            } else if (isFocused()) {
                setSelection(mSelectedPosition);
            } else if(!isFocused() && mSetFirstSelect != -1) {
                setSelection(mSetFirstSelect);
                mSetFirstSelect=-1;

            }
            mDataChanged = false;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll requests all mItemCount cells from position 0; if the child count already
        // matches, layoutChildren does nothing.
        layoutChildren(0, mItemCount);

        super.scrollTo(x, y);
    }

    private void layoutChildren(int position, int count) {
        int oldCount = getChildCount();
        // Compares the requested range [position, position+count) with the existing one
        // [mFirstPosition, mFirstPosition+oldCount).
        if (position != mFirstPosition || oldCount != count) {
            int index;
            int startPos = Math.min(mFirstPosition, position);
            int endPos = Math.max(mFirstPosition + oldCount, position + count);
            // Views to drop are collected first, so getChildAt offsets stay valid during the scan;
            // removal then goes by view, not by index.
            Stack<View> toRemoveView = new Stack<>();

            for (index = startPos; index < endPos && index < mItemCount; index++) {
                boolean fromNew = index >= position && index < position + count;
                boolean fromOld = index >= mFirstPosition
                        && index < mFirstPosition + oldCount;
                if (fromOld && !fromNew) {
                    View child;
                    child = getChildAt(index - mFirstPosition);
                    toRemoveView.push(child);
                }
            }
            while (!toRemoveView.empty()) {
                View view = toRemoveView.pop();
                if (view != null) {
                    view.setSelected(false);
                    view.clearAnimation();

                    removeViewInLayout(view);
                    // Removed views go to the recycle bin and are handed back to the adapter as
                    // convert views below.
                    mRecycler.addScrapView(view);
                }
            }

            for (index = startPos; index < endPos && index < mItemCount; index++) {
                boolean fromNew = index >= position && index < position + count;
                boolean fromOld = index >= mFirstPosition
                        && index < mFirstPosition + oldCount;
                if (!fromOld && fromNew) {
                    int row = (index / mColNumber);
                    int col = (index % mColNumber);
                    int left = getPaddingLeft() + mItemWidth * col
                            + mHorizontalSpacing * col;
                    int top = getPaddingTop() + mItemHeight * row + mVerticalSpacing
                            * row;

                    // The adapter receives a scrap view or null, and children are measured to
                    // exactly one cell.
                    View child = mAdapter.getView(index, mRecycler.getScrapView(),
                            this);

                    if (child != null) {
                        child.measure(
                                MeasureSpec.makeMeasureSpec(mItemWidth,
                                        MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(mItemHeight,
                                        MeasureSpec.EXACTLY));
                        // Cells before the old first position are inserted at the front; all
                        // others are appended with -1.
                        addViewInLayout(child, index < mFirstPosition ? (index - position) : -1, new LayoutParams(
                                child.getMeasuredWidth(), child.getMeasuredHeight()), true);
                        child.layout(left, top, left + mItemWidth, top
                                + mItemHeight);
                    }
                }
            }
            mFirstPosition = position;
        }
    }


    public void setSelection(int position) {
        // This calls the int overload, which only clears the old child's selected state and
        // animation before the position changes.
        onFocusChanged(false, 0, 0);
        mSelectedPosition = position;

        View child = getSelectedView();
        int dy = 0;
        if (child != null) {
            // offset needed if top or bottom of selected view is hidden
            if (child.getTop() < (getScrollY() + getPaddingTop())) {
                dy = child.getTop() - getScrollY() - getPaddingTop();
            } else if (child.getBottom() > (getScrollY() + getHeight() -
                    getPaddingBottom())) {
                dy = child.getBottom() - getScrollY() - getHeight() +
                        getPaddingBottom();
            }

            onFocusChanged(true, 0, -dy);
        } else {
            // With no child at that index, the view scrolls so the selected row lies within the
            // visible area.
            scrollTo(getScrollX(), getScrollYBySelection(position));
            onFocusChanged(true, 0, 0);
        }

		OnItemSelectedListener l = getOnItemSelectedListener();
        // The listener is told only when a child exists at the selected position.
        if ((l != null) && child != null) {
            l.onItemSelected(this, mSelectedPosition, child, true);
        }
    }

    /**
     * An overload distinct from the View focus callback; it only toggles the selected child's
     * selected state.
     */
    public void onFocusChanged(boolean focused, int direction,
                               int previouslyFocusedRect) {
        View child = getSelectedView();
        if (child != null) {
            child.setSelected(focused);
            if (!focused) {
                child.clearAnimation();
            }
        }
    }

    /**
     * Clamps the current scroll into the range that keeps the row visible. For example, with
     * height 100, spacing 10, view height 250, no padding and row 2, dy1 is 220 and dy2 is 70, so
     * scroll 0 becomes 70.
     */
    private int getScrollYBySelection(int selection) {
        int selectedRow = selection / mColNumber;
        int dy = getScrollY();
        int dy1 = selectedRow * (mItemHeight + mVerticalSpacing);
        int dy2 = dy1 + mItemHeight - getHeight() + getPaddingTop() +
                getPaddingBottom();
        if (dy2 < 0)
            dy2 = 0;
        int top = Math.min(dy1, dy2);
        int bottom = Math.max(dy1, dy2);
        if (dy < top) {
            dy = top;
        } else if (dy > bottom) {
            dy = bottom;
        }
        return dy;
    }

    /**
     * ViewGroup.getChildAt returns null for an index out of range, and callers check for null.
     */
    public View getSelectedView() {
        View view = null;
        try {
            view = getChildAt(mSelectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * setSelection calls the int overload, not this method, so re-applying the selection here does
     * not recurse.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            if (mSelectedPosition != -1) {
                setSelection(mSelectedPosition);
            }
        }
    }

    public void setOnCheckChangedListener(
            OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return listener;
    }

    public static interface OnItemSelectedListener {
        public void onItemSelected(NumberButtonGroup parent, int position, View child, boolean stateChanged);
    }

    /**
     * A LIFO pool of views removed by layoutChildren; getScrapView returns null when it is empty.
     */
    private static class RecycleBin {
        private final Stack<View> mScrapViews;

        public RecycleBin() {
            mScrapViews = new Stack<View>();
        }

        public View getScrapView() {
            View scrapView = null;
            if (!mScrapViews.empty()) {
                scrapView = mScrapViews.pop();
            }

            return scrapView;
        }

        public void addScrapView(View scrap) {
            mScrapViews.push(scrap);
        }

        public void clear() {
            mScrapViews.clear();
        }
    }

    /**
     * Carries the column count that NumberButtonGroup reads; the item count comes from
     * BaseAdapter.getCount.
     */
    public static abstract class NumberGroupAdapter extends BaseAdapter {
        private int mLineNubmer = 0;
        private int mColNumber = 0;

        public NumberGroupAdapter(int lineNumber, int colNumber) {
            this.mLineNubmer = lineNumber;
            this.mColNumber = colNumber;
        }

        public int getLineNumber() {
            return mLineNubmer;
        }

        public int getColNumber() {
            return mColNumber;
        }
    }
}
