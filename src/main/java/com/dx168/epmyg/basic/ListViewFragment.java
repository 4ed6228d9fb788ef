/*
 * Shows one list inside a fragment and switches among loading, empty, error and list states.
 * onCreateView inflates the layout from getCreateView, resolves the list (a plain ListView or the
 * pull-to-refresh wrapper), adds a footer and builds the adapter by reflection. onViewCreated then
 * finds the state views, wires their buttons and calls loadData. Subclasses fetch in loadData and
 * report the result through one of the four on...Show methods.
 */
package com.dx168.epmyg.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.view.EmptyView;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.pullrefreshview.PullToRefreshListView;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.ReflectionUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Type;

public class ListViewFragment<ADAPTER extends BaseAdapter> extends BaseFragment {

    protected EmptyView emptyView;
    protected ErrorView errorView;
    protected View loadingView;
    protected View createView;
    protected ADAPTER adapter;
    /**
     * Set only when the lv view is a PullToRefreshListView; lv then points at the ListView inside
     * it.
     */
    protected PullToRefreshListView plv;
    protected ListView lv;
    protected View listView;
    protected Type adapterType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapterType = ReflectionUtil.getGenericFirstType(getClass());
        // Inflated without a parent, so the container's layout params are not applied to the root.
        createView = inflater.inflate(getCreateView(), null);
        initView();
        // Must come before setAdapter: it assigns lv, and it adds the footer, which older ListView
        // versions accept only before an adapter is set.
        initListView();
        adapter = initAdapter();
        lv.setAdapter(adapter);
        return createView;
    }

    public void initView() {}

    // The adapter class comes from the first generic argument and needs a (Context) constructor
    private ADAPTER initAdapter() {
        try {
            Class<ADAPTER> clazz = (Class<ADAPTER>) adapterType;
            // Any failure, from a missing constructor to adapterType not being a Class, is
            // rethrown unchecked, so onCreateView never returns with adapter null.
            return clazz.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadingView = createView.findViewById(R.id.view_loading);
        emptyView = ((EmptyView) createView.findViewById(R.id.view_empty));
        emptyView.setDecribleText(getEmptyText());
        emptyView.setOnClickContactServiceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ChatService.getInstance().start(getBaseActivity());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        errorView = ((ErrorView) createView.findViewById(R.id.view_error));
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Logger.d("on retry....");
                // Goes straight to loading without onStartShow, because the list is already hidden
                // while the error view shows.
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The first load runs only after all state views and listeners exist, so loadData may call
        // any on...Show method at once.
        loadData();
    }

    /**
     * Empty by default; runs on first display and again on every retry.
     */
    protected void loadData() {
    }

    private void initListView() {
        listView = createView.findViewById(R.id.lv);
        // If the view is neither type, lv stays null and initFooterView fails on it.
        if (listView instanceof ListView) {
            lv = (ListView) listView;
        } else if (listView instanceof PullToRefreshListView) {
            plv = (PullToRefreshListView) listView;
            lv = plv.getRefreshableView();
        }
        initFooterView();
    }

    protected void initFooterView() {
        View view = View.inflate(getActivity(), R.layout.item_holder_kill_foot, null);
        TextView contact_service = (TextView) view.findViewById(R.id.contact_service);
        contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ChatService.getInstance().start(getBaseActivity());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        lv.addFooterView(view);
        // The list and its footer stay hidden until onSuccessShow.
        lv.setVisibility(View.GONE);
    }

    /**
     * An override must still provide view_loading, view_empty, view_error and lv.
     */
    public int getCreateView() {
        return R.layout.activity_listview;
    }

    public String getEmptyText() {
        return "无记录";
    }

    /**
     * Each of the four show methods sets all four views, leaving exactly one visible whatever
     * state came before.
     */
    protected void onStartShow() {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void onFailShow() {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    protected void onEmptyShow() {
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    protected void onSuccessShow() {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
