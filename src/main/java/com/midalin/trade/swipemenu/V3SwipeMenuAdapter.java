/*
 * Every ListAdapter call except getView passes straight to the wrapped adapter, so counts, ids,
 * view types and enabled state are its own. getView builds a V3SwipeMenuView for a new row, giving
 * it a fresh menu that the subclass fills, and for a recycled row reuses the same wrapper and
 * menu, swapping only the content view when needed.
 */
package com.midalin.trade.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list's own adapter: each row's view is put into a V3SwipeMenuView with the menu that
 * createMenu fills, and the menu's clicks come back through onItemClick.
 */
public abstract class V3SwipeMenuAdapter implements WrapperListAdapter {

    private final Context context;
    private final ListAdapter adapter;

    public V3SwipeMenuAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Fills the menu of a new row.
     */
    public abstract void createMenu(V3SwipeMenu menu);

    /**
     * A menu button was clicked: index is its position in the menu.
     */
    public abstract void onItemClick(V3SwipeMenuView view, V3SwipeMenu menu, int index);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V3SwipeMenuView view;
        // createMenu runs only here, once per wrapper view, so a recycled row keeps the menu it
        // was built with.
        if (convertView == null) {
            V3SwipeMenu menu = new V3SwipeMenu(context);
            createMenu(menu);
            // Passing null gives the wrapped adapter no view to reuse for a new row.
            view = new V3SwipeMenuView(adapter.getView(position, null, parent), menu, this);
        } else {
            // A reused row starts closed; the wrapped adapter may hand back another view.
            view = (V3SwipeMenuView) convertView;
            view.closeMenu();
            // The old content view is offered back to the wrapped adapter for reuse.
            View content = adapter.getView(position, view.getContentView(), parent);
            if (content != view.getContentView()) {
                view.setContentView(content);
            }
        }
        // Set on every call, since a recycled wrapper now stands for another position.
        view.setPosition(position);
        return view;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    /**
     * The list observes the wrapped adapter, so its notifyDataSetChanged redraws the rows.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
