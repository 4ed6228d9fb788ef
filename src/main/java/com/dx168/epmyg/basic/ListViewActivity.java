/*
 * Finds the list view once the layout is set and unwraps the inner ListView when it sits in a
 * PullToRefreshListView; plv then stays set, otherwise it is null. It then makes the adapter by
 * reflection and lets the subclass configure the list before the adapter is attached. Subclasses
 * use lv for list calls in every case, and plv only when the layout has pull-to-refresh.
 */
package com.dx168.epmyg.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.pullrefreshview.PullToRefreshListView;
import com.dx168.framework.utils.ReflectionUtil;

/**
 * A screen built around one list: the subclass names its layout, whose R.id.lv is a ListView or
 * a PullToRefreshListView, and fixes ADAPTER to an adapter class with a (Context) constructor,
 * which is made here.
 */
public abstract class ListViewActivity<ADAPTER extends BaseAdapter> extends BaseActivity {

    protected ADAPTER adapter;
    protected PullToRefreshListView plv;
    protected ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        View listView = findViewById(R.id.lv);
        if (listView instanceof PullToRefreshListView) {
            plv = (PullToRefreshListView) listView;
            lv = plv.getRefreshableView();
        } else {
            lv = (ListView) listView;
        }
        adapter = createAdapter();
        // Footers are added in onListViewInit, before the adapter is set.
        onListViewInit();
        // Set last because on older Android versions addFooterView throws once an adapter is set.
        lv.setAdapter(adapter);
    }

    private ADAPTER createAdapter() {
        try {
            Class<ADAPTER> clazz = (Class<ADAPTER>) ReflectionUtil.getGenericFirstType(getClass());
            return clazz.getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            // Any failure, such as no public (Context) constructor, an abstract class or a
            // throwing constructor, is rethrown unchecked, so onCreate fails at once.
            throw new RuntimeException(e);
        }
    }

    protected abstract int getLayoutResId();

    /**
     * Sets up the list (refresh, footers, clicks) once the views are found and the adapter made.
     */
    protected abstract void onListViewInit();
}
