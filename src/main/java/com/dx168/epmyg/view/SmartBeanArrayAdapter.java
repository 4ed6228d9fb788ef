/*
 * Adapts a list of beans to ListView rows. getView inflates a row once, creates a holder from
 * holderClass by reflection, binds its fields with Butter Knife and keeps it in the row's tag.
 * Recycled rows reuse that tag, and every row then passes through bindData, which by default hands
 * off to the optional ViewBinder. The data list is shared by setData, addData and the count and
 * item lookups.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over beans: each row is inflated from one layout, its views bound by Butter Knife
 * into a holder of the given class (made through its no-argument constructor), and filled by
 * bindData, which a subclass overrides or hands to a ViewBinder.
 */
public class SmartBeanArrayAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    /** The rows; null until data is first set. */
    protected List<T> data;
    private final int itemLayoutId;
    private final Class<? extends ViewHolder> holderClass;
    private ViewBinder viewBinder;

    public SmartBeanArrayAdapter(Context context, int itemLayoutId, Class<? extends ViewHolder> holderClass) {
        this.mContext = context;
        this.itemLayoutId = itemLayoutId;
        this.holderClass = holderClass;
    }

    /**
     * Keeps the caller's list itself, so later addData calls append into that same list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /** Appends the rows after the ones shown. */
    public void addData(List<T> more) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(more);
        notifyDataSetChanged();
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is not called before data exists.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // With a null parent, the layout's root layout_width and layout_height are not applied
            // to the row.
            view = View.inflate(mContext, itemLayoutId, null);
            ViewHolder holder;
            try {
                // Needs an accessible no-argument constructor; a private or non-static inner class
                // fails here and surfaces as the IllegalStateException below.
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("holder " + holderClass.getName() + " can't be made", e);
            }
            ButterKnife.bind(holder, view);
            // The holder is kept in the tag, so a recycled convertView skips both inflation and
            // Butter Knife binding.
            view.setTag(holder);
        }
        bindData(position, view.getTag(), getItem(position));
        return view;
    }

    /** Fills a row's holder from its bean; by default through the ViewBinder, if one is set. */
    public void bindData(int position, Object holder, T item) {
        // With no binder and no override, rows show only what the layout itself holds.
        if (viewBinder != null) {
            viewBinder.bindData(position, holder, item);
        }
    }

    /** A row's views, bound with Butter Knife's @Bind. */
    public static class ViewHolder {
    }

    /** Fills a row for an adapter that has no subclass. */
    public interface ViewBinder {
        void bindData(int position, Object holder, Object item);
    }
}
