/*
 * Shows a title-less dialog built around a list view. The constructor sets the subclass layout and
 * finds the view with id lv. That view may be a ListView or a PullToRefreshListView, from which
 * the inner list is taken. It then calls initView, initListView and initAdapter in that order.
 */
package com.dx168.epmyg.basic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.pullrefreshview.PullToRefreshListView;
import com.dx168.framework.utils.ReflectionUtil;

import java.lang.reflect.Type;

public abstract class ListViewDialog<ADAPTER extends BaseAdapter> extends Dialog {

    private Type genericFirstType;

    protected ListView lv;
    protected PullToRefreshListView prl;
    protected ADAPTER adapter;

    public ListViewDialog(Context context) {
        super(context);
        // window features must be requested before any content is set
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getContentView runs inside this constructor, before subclass fields are initialised, so
        // it must not depend on them.
        setContentView(getContentView());

        genericFirstType = ReflectionUtil.getGenericFirstType(getClass());

        View view = findViewById(R.id.lv);
        // If lv is missing or is neither type, both lv and prl stay null.
        if (view instanceof ListView) {
            lv = (ListView) view;
        } else if (view instanceof PullToRefreshListView) {
            prl = (PullToRefreshListView) view;
            lv = prl.getRefreshableView();
        }

        initView();
        initListView();

        adapter = initAdapter();
    }

    protected ADAPTER initAdapter() {
        // Unchecked cast: the resolved type must be a concrete adapter class.
        Class<ADAPTER> adapterClass = (Class<ADAPTER>) genericFirstType;
        try {
            // Needs a public constructor taking one Context, and any reflection failure is
            // rethrown as a RuntimeException.
            return adapterClass.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    protected void initListView() {

    }

    protected abstract void initView();

    public abstract int getContentView();
}
