/*
 * Keeps an outside empty view in step with a RecyclerView's item count. One observer moves from
 * the old adapter to the new one, and every count change, adapter swap, visibility change or new
 * empty view re-runs the same check; only the empty view's visibility is ever set.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows its empty view, instead of itself, while its adapter holds no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only count-changing callbacks are handled; in-place item changes leave the count as it was.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering first keeps a replaced adapter from still toggling the empty view.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Checked at swap time because the new adapter may already hold items, or none, without
        // firing any change.
        checkIfEmpty();
    }

    /**
     * The empty view is shown only while this list is itself visible; a hidden list leaves the
     * empty view to the list that is shown.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Returns before touching emptyView while the list is hidden, so the empty view keeps its
        // last state.
        if (emptyView == null || getVisibility() != VISIBLE) {
            return;
        }
        // A null adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
