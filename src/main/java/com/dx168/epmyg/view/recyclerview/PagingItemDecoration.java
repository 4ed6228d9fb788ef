/*
 * Reserves a divider-wide gap to the right of and below each item, as the judge decides from the
 * item's adapter position, and paints those same gaps in the divider colour beneath the items.
 * getItemOffsets and onDraw must ask the judge the same questions, or the painted strips would
 * cover neighbouring items.
 */
package com.dx168.epmyg.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dx168.epmyg.R;

/**
 * Thin divider lines between the items of a page: right of each item that does not end its row,
 * below each item that is not in the page's last row.
 */
public class PagingItemDecoration extends RecyclerView.ItemDecoration {

    private final PageDecorationLastJudge judge;
    private final int dividerSize;
    private final Paint paint = new Paint();

    public PagingItemDecoration(Context context, PageDecorationLastJudge judge) {
        this.judge = judge;
        // One pixel per density unit, truncated and never below 1: density 1.5 gives 1, 3.0 gives
        // 3, and 0.75 gives 1.
        this.dividerSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(context.getResources().getColor(R.color.color_divider_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps the zero insets
        // RecyclerView hands in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.set(0, 0, judge.isLastColumn(position) ? 0 : dividerSize, judge.isLastRow(position) ? 0 : dividerSize);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (!judge.isLastColumn(position)) {
                // Strips start at the item's own edge, inside the gap that getItemOffsets
                // reserved.
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize, child.getBottom(), paint);
            }
            if (!judge.isLastRow(position)) {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerSize, paint);
            }
        }
    }
}
