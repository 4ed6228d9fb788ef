/*
 * Places each adapter item in a fixed cell worked out from its index, and scrolls by a single
 * horizontal offset. onLayoutChildren and scrollHorizontallyBy clamp offsetX to the pages that
 * exist and then call fill. fill scraps every child, re-adds just the cells that overlap the
 * visible page area, and recycles the rest. The scroll methods report offset, page width and total
 * width so scrollbars and edges match, and the isLast methods give a decoration each item's place
 * on its page.
 */
package com.dx168.epmyg.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in pages of rows x columns, the pages side by side, and scrolls horizontally.
 * Items fill a page row by row; each item gets an equal share of the page.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageDecorationLastJudge {

    private final int rows;
    private final int columns;
    /**
     * Items per page; rows and columns must be positive, since fill and the isLast methods divide
     * by them.
     */
    private final int onePageSize;
    /**
     * Pixels scrolled from the start of the first page, kept between 0 and getMaxOffset.
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            offsetX = 0;
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Fewer items can leave the old offset past the last page.
        offsetX = Math.max(0, Math.min(offsetX, getMaxOffset()));
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newOffset = Math.max(0, Math.min(offsetX + dx, getMaxOffset()));
        // Example: offset 0 with dx -30 gives a new offset of 0 and consumed 0, which tells the
        // RecyclerView the edge was reached.
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getUsableWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * getUsableWidth();
    }

    /**
     * Lays out the items that show at the current offset and recycles the others.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getUsableWidth();
        int itemWidth = pageWidth / columns;
        int itemHeight = getUsableHeight() / rows;
        // Visible area in page coordinates, where page n starts at n times the page width.
        Rect visible = new Rect(offsetX, 0, offsetX + pageWidth, getUsableHeight());
        for (int i = 0; i < getItemCount(); i++) {
            // Example with 2 rows and 3 columns: item 8 is on page 1, row (8 % 6) / 3 = 0, column
            // 8 % 3 = 2. The column can use i % columns directly because a page holds only whole
            // rows.
            int page = i / onePageSize;
            int row = (i % onePageSize) / columns;
            int column = i % columns;
            int left = page * pageWidth + column * itemWidth;
            int top = row * itemHeight;
            Rect rect = new Rect(left, top, left + itemWidth, top + itemHeight);
            // Only cells overlapping the visible area are built: one page at rest, and at most two
            // while scrolling between pages.
            if (!Rect.intersects(rect, visible)) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            Rect insets = new Rect();
            // The cell is shrunk by the decoration insets for measuring, while layoutDecorated
            // places the full cell and leaves the insets for the decoration.
            calculateItemDecorationsForChild(view, insets);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(itemWidth - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
            layoutDecorated(view,
                    getPaddingLeft() + rect.left - offsetX,
                    getPaddingTop() + rect.top,
                    getPaddingLeft() + rect.right - offsetX,
                    getPaddingTop() + rect.bottom);
        }
        // Views still scrapped were not re-added, so they are recycled. A copy is walked because
        // recycling a scrapped view takes it out of the scrap list.
        for (RecyclerView.ViewHolder scrapped : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(scrapped.itemView);
        }
    }

    private int getPageCount() {
        // Rounds up: 7 items at 6 per page give (7 + 5) / 6 = 2 pages.
        return (getItemCount() + onePageSize - 1) / onePageSize;
    }

    private int getMaxOffset() {
        // Start of the last page; 0 with one page or none.
        return Math.max(0, (getPageCount() - 1) * getUsableWidth());
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean isLastRow(int itemPosition) {
        // Counts rows within the page, so in 2x3 pages item 8 is on row 0, not the last row.
        return (itemPosition % onePageSize) / columns == rows - 1;
    }

    @Override
    public boolean isLastColumn(int itemPosition) {
        return itemPosition % columns == columns - 1;
    }

    @Override
    public boolean isPageLast(int itemPosition) {
        // True for the last cell of a full page; the final item of a short last page does not
        // count.
        return itemPosition % onePageSize == onePageSize - 1;
    }
}
