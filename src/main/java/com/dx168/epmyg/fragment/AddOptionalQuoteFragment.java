/*
 * Lists one set of quote categories, recommended or more, that the user can add to or remove from
 * their optional list. The factory stores the type in the arguments; onViewCreated reads it, fills
 * the adapter with the matching category ids, and subscribes to add and delete events so the
 * adapter's optional markers stay current. Adapter updates are paused while the fragment is hidden
 * or its view is destroyed and resumed when shown again.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.AddOptionalQuoteAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.recyclerview.RecyclerViewDivider;
import com.dx168.framework.utils.EventEmitter;

import java.util.Arrays;

public class AddOptionalQuoteFragment extends BaseFragment implements EventEmitter.OnEventListener {

    /**
     * Type codes stored under the "type" argument; each selects which TradeUtil category id list
     * fills the adapter.
     */
    public static final int TYPE_TJ = 0;
    public static final int TYPE_MORE = 1;

    private RecyclerView quoteRecyclerView;
    private AddOptionalQuoteAdapter quoteAdapter;
    private int quoteType; // 0=推荐，1=更多


    /**
     * Callers should create the fragment through here so that onViewCreated finds the "type"
     * argument.
     */
    public static AddOptionalQuoteFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        AddOptionalQuoteFragment quoteFragment = new AddOptionalQuoteFragment();
        quoteFragment.setArguments(bundle);
        return quoteFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_optional_quote, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing type falls back to the recommended list.
        quoteType = getArguments().getInt("type", TYPE_TJ);
        quoteRecyclerView = (RecyclerView) view.findViewById(R.id.quoteRecyclerView);
        initRecyclerView();
        EventEmitter.getDefault().register(this, YGEvent.ADD_ONE_MY_OPTIONAL, this);
        EventEmitter.getDefault().register(this, YGEvent.DELETE_ONE_MY_OPTIONAL, this);
    }


    private void initRecyclerView() {
        quoteRecyclerView.setHasFixedSize(true);
        // Draws a 1 dp divider, converted to pixels, between vertical items.
        RecyclerViewDivider rvDivider =
                new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                        AndroidUtil.dip2px(getContext(), 1),
                        ContextCompat.getColor(getContext(), R.color.color_divider_line));
        quoteRecyclerView.addItemDecoration(rvDivider);
        quoteAdapter = new AddOptionalQuoteAdapter(getActivity());
        quoteRecyclerView.setAdapter(quoteAdapter);
        // An unknown type leaves the adapter with no data set.
        switch (quoteType) {
            case TYPE_TJ:
                quoteAdapter.setData(Arrays.asList(TradeUtil.getTJCategoryIds()));
                break;
            case TYPE_MORE:
                quoteAdapter.setData(Arrays.asList(TradeUtil.getMoreCategoryIds()));
                break;
            default:
                break;
        }

        // Starts the adapter's data updates; onHiddenChanged and onDestroyView pause them again.
        quoteAdapter.resume();
    }

    /**
     * Both events carry the category id as a String, which the adapter uses to mark or unmark that
     * category.
     */
    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object value) {
        if (eventKey == YGEvent.DELETE_ONE_MY_OPTIONAL) {
            String categoryId = (String) value;
            quoteAdapter.deleteOnMyOptional(categoryId);
        } else if (eventKey == YGEvent.ADD_ONE_MY_OPTIONAL) {
            String categoryId = (String) value;
            quoteAdapter.addOnMyOptional(categoryId);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) { // fragment隐藏时，会回调此方法，此时暂停更新数据
            quoteAdapter.pause();
        } else { // fragment显示时，会回调此方法，此时恢复更新数据
            quoteAdapter.resume();
        }
    }

    @Override
    public void onDestroyView() {
        // Updates are paused before the view is torn down so the adapter stops working on views
        // that are going away.
        quoteAdapter.pause();
        super.onDestroyView();
    }
}
