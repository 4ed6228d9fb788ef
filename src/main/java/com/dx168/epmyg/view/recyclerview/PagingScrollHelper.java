/*
 * Follows the list's horizontal offset by summing the dx of every scroll event, remembers where
 * each drag began, and rounds the offset to a page boundary each time scrolling goes idle. The
 * smooth scroll from snapToPage ends in another idle state. By then the offset sits on a boundary
 * and startX equals it, so that second pass changes nothing. setUpRecycleView must be called
 * before setOffset or any scroll, since both read the stored RecyclerView.
 */
package com.dx168.epmyg.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontally scrolling RecyclerView move a whole page at a time: when a drag or fling
 * ends, it scrolls on to the page the gesture points at, and tells the listener the page index.
 */
public class PagingScrollHelper {

    private RecyclerView recyclerView;
    private onPageChangeListener listener;
    /** Horizontal scroll offset of the list, followed from its scroll events. */
    private int offsetX;
    /** Offset when the current drag began. */
    private int startX;
    private int currentPage;

    public void setUpRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startX = offsetX;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapToPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                offsetX += dx;
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts over from the first page, for a newly set layout manager.
     */
    public void updateLayoutManger() {
        offsetX = 0;
        startX = 0;
        currentPage = 0;
    }

    /**
     * Takes back the width of offsetFactor pages from the followed offset, after that many pages
     * past the current one were removed.
     */
    public void setOffset(int offsetFactor) {
        offsetX = Math.max(0, offsetX - offsetFactor * recyclerView.getWidth());
    }

    private void snapToPage() {
        int width = recyclerView.getWidth();
        // Width 0 means the list is not laid out yet; going on would also divide by zero.
        if (width == 0) {
            return;
        }
        int page = offsetX / width;
        int rest = offsetX % width;
        // With width 1000, a drag from 2000 to 2250 gives page 2 with rest 250, which is above
        // 200, so page 3 and a scroll of 750. A drag back to 1900 gives page 1 and a scroll of
        // -900.
        if (offsetX > startX) {
            // A drag forward moves on once it passes a fifth of a page; one back moves back as
            // soon as it leaves the page.
            if (rest > width / 5) {
                page++;
            }
        } else if (offsetX == startX && rest > width / 2) {
            page++;
        }
        int dx = page * width - offsetX;
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
        startX = page * width;
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) {
                listener.onPageChange(page);
            }
        }
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
