/*
 * Lists the categories returned by TradeUtil.getTJCategories() and opens a category's quote detail
 * screen when its row is tapped. The fragment binds its views, registers for CATEGORY_CHANGED and
 * attaches a new adapter each time its view is created. It fills the list immediately if
 * categories are already present, otherwise on the next change event. Until then the progress view
 * remains visible.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortevio.quotation.Category;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.QuoteDetailActivity;
import com.dx168.epmyg.adapter.ProductTJAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.utils.EventEmitter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TJQuoteFragment extends BaseFragment implements EventEmitter.OnEventListener {

    //产品更多适配器
    private ProductTJAdapter productTJAdapter;

    @Bind(R.id.lv_more)
    ListView lv_more;

    @Bind(R.id.pb_more)
    View pb_more;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tjquote, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        EventEmitter.getDefault().register(this, YGEvent.CATEGORY_CHANGED, this);

        // When the view is rebuilt, the adapter from the earlier view is paused before being
        // replaced, so each adapter that was resumed is also paused.
        if (productTJAdapter != null) {
            productTJAdapter.pause();
        }
        productTJAdapter = new ProductTJAdapter(getContext());
        lv_more.setAdapter(productTJAdapter);
        lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                String categoryId = productTJAdapter.getData().get(position).id;
                QuoteDetailActivity.startQuoteActivity(getContext(), categoryId);
                BehaviorManager.get().click("天津贵金属-行情", "click", String.format("position1:%s", TradeUtil.getCategoryName(categoryId)));
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        initView(productTJAdapter);
    }

    /**
     * Visibility hints can arrive before the view is created, so only the analytics event is sent
     * here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            BehaviorManager.get().click("行情头部", "skip", "position:天津贵金属");
        }
    }

    /**
     * Data is set and the adapter resumed only for a non-null, non-empty list. Otherwise the
     * progress view keeps showing until onEvent finds data.
     */
    private void initView(ProductTJAdapter productTJAdapter) {
        if (TradeUtil.getTJCategories() != null && !TradeUtil.getTJCategories().isEmpty()) {
            pb_more.setVisibility(View.GONE);
            productTJAdapter.setData(TradeUtil.getTJCategories());
            productTJAdapter.resume();
        }
    }


    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        if (TradeUtil.getTJCategories() != null && !TradeUtil.getTJCategories().isEmpty()) {
            pb_more.setVisibility(View.GONE);
            productTJAdapter.setData(TradeUtil.getTJCategories());
            productTJAdapter.resume();
        }
    }

    /**
     * Matches the resume calls above. It expects onViewCreated to have run so that the adapter
     * exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        productTJAdapter.pause();
    }

}
