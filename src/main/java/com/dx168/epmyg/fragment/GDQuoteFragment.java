/*
 * Lists the supported quotation categories and opens a category's detail screen when a row is
 * tapped. onViewCreated binds the views, registers this fragment for CATEGORY_CHANGED events and
 * installs a fresh adapter. initView and onEvent both copy TradeUtil's supported categories into
 * the adapter, hide the progress view and resume the adapter, and do nothing while that list is
 * null or empty. onDestroy pauses the adapter.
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
import com.dx168.epmyg.adapter.ProductGDAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.utils.EventEmitter;

public class GDQuoteFragment extends BaseFragment implements EventEmitter.OnEventListener {
    @Bind(R.id.lv_more)
    ListView lv_more;
    @Bind(R.id.pb_more)
    View pb_more;

    private ProductGDAdapter productGDAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gdquote, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // If the view is created again on the same instance, the old adapter is paused before it
        // is replaced.
        if (productGDAdapter != null) {
            productGDAdapter.pause();
        }
        // Registration comes before the data check in initView, so if categories are not loaded
        // yet, a later CATEGORY_CHANGED event fills the list.
        EventEmitter.getDefault().register(this, YGEvent.CATEGORY_CHANGED, this);
        productGDAdapter = new ProductGDAdapter(getContext());
        lv_more.setAdapter(productGDAdapter);
        lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's data list directly, so rows must map one-to-one
                // onto getData().
                String categoryId = productGDAdapter.getData().get(position).id;
                QuoteDetailActivity.startQuoteActivity(getContext(), categoryId);
                // Records the tap together with the category's display name as given by TradeUtil.
                BehaviorManager.get().click("广东贵金属-行情","click", String.format("position1:%s", TradeUtil.getCategoryName(categoryId)));
            }
        });
        initView(productGDAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // A behavior event is logged each time the fragment becomes visible to the user.
            BehaviorManager.get().click("行情头部", "skip", "position:广东贵金属");
        }
    }

    private void initView(ProductGDAdapter productGDAdapter) {
        // While categories are missing, pb_more stays visible and the adapter stays empty; onEvent
        // runs the same steps when they arrive.
        if (TradeUtil.getSupportCategories() == null || TradeUtil.getSupportCategories().isEmpty()) {
            return;
        }

        pb_more.setVisibility(View.GONE);
        productGDAdapter.setData(TradeUtil.getSupportCategories());
        productGDAdapter.resume();
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        if (TradeUtil.getSupportCategories() == null || TradeUtil.getSupportCategories().isEmpty()) {
            return;
        }

        pb_more.setVisibility(View.GONE);
        productGDAdapter.setData(TradeUtil.getSupportCategories());
        productGDAdapter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // productGDAdapter is only created in onViewCreated, so this relies on that method having
        // run.
        productGDAdapter.pause();
    }
}
