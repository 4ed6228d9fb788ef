/*
 * Shows the user's chosen quote categories in a horizontally paged RecyclerView, three to a page,
 * with a page indicator underneath. onCreateView finds the views, and onViewCreated then builds
 * the list and only afterwards registers for EventEmitter events. The initial list comes from the
 * "optionalQuote" cache entry or from the default product ids. Add, delete and drag events later
 * edit the adapter and rebuild the indicator. Main-page visibility events pause and resume the
 * adapter. A tap on the last item opens MyOptionalActivity, and a tap on any other item sends its
 * category id to the host through the fragment callback.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MyOptionalActivity;
import com.dx168.epmyg.adapter.MainQuoteAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.PageIndicatorView;
import com.dx168.epmyg.view.SubTitleView;
import com.dx168.epmyg.view.recyclerview.HorizontalPageLayoutManager;
import com.dx168.epmyg.view.recyclerview.OnRecyclerItemClickListener;
import com.dx168.epmyg.view.recyclerview.PagingItemDecoration;
import com.dx168.epmyg.view.recyclerview.PagingScrollHelper;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainQuoteFragment extends BaseFragment implements PagingScrollHelper.onPageChangeListener, EventEmitter.OnEventListener {
    private RecyclerView mainQuoteRecyclerView;
    private SubTitleView subTitleView;
    private PageIndicatorView mIndicatorView;

    /**
     * Drives page snapping for the list and reports the current page back through onPageChange,
     * which keeps the indicator in step.
     */
    private final PagingScrollHelper scrollHelper = new PagingScrollHelper();
    private final MainQuoteAdapter quoteAdapter = new MainQuoteAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_quote, container, false);

        subTitleView = (SubTitleView) view.findViewById(R.id.main_quote_sub_title);
        mainQuoteRecyclerView = (RecyclerView) view.findViewById(R.id.main_quote_recyclerview);
        mIndicatorView = (PageIndicatorView) view.findViewById(R.id.indicatorView);

        // The listener is the fragment itself, so the OnClickListener handling comes from
        // BaseFragment, as this class declares none of its own.
        subTitleView.setOnClickListener(this);
        subTitleView.setSubTitle("自选");
        subTitleView.setArrowGone();

        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();

        // Registration comes after initRecyclerView, so an add, delete or drag event always finds
        // the adapter and indicator already set up.
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_INVISIBLE, this);
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_VISIBLE, this);
        EventEmitter.getDefault().register(this, YGEvent.ADD_ONE_MY_OPTIONAL, this);
        EventEmitter.getDefault().register(this, YGEvent.DELETE_ONE_MY_OPTIONAL, this);
        EventEmitter.getDefault().register(this, YGEvent.DRAG_MY_OPTIONAL, this);
    }

    private void initRecyclerView() {
        //布置水平分页布局，每页1行3列
        HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(1, 3);
        PagingItemDecoration pagingItemDecoration = new PagingItemDecoration(getActivity(), horizontalPageLayoutManager);

        //设置Adapter和监听
        mainQuoteRecyclerView.setAdapter(quoteAdapter);
        scrollHelper.setUpRecycleView(mainQuoteRecyclerView);
        scrollHelper.setOnPageChangeListener(this);

        //设置布局管理器和装饰并刷新
        mainQuoteRecyclerView.setLayoutManager(horizontalPageLayoutManager);
        mainQuoteRecyclerView.addItemDecoration(pagingItemDecoration);

        // This runs only after the helper is attached and the horizontal layout manager is set, so
        // the helper sees the final layout manager.
        scrollHelper.updateLayoutManger();
        quoteAdapter.resume();

        //实现点击效果
        mainQuoteRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mainQuoteRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // RecyclerView reports -1 (NO_POSITION) for a holder that is not bound to a
                // position, so such taps are dropped before any lookup.
                if (vh.getAdapterPosition() == -1) {
                    return;
                }

                // The last adapter position is handled as the "add" entry, not as a category. For
                // example, with 5 items a tap at position 4 opens MyOptionalActivity.
                if (vh.getAdapterPosition() == quoteAdapter.getItemCount()-1) {//点击跳转添加合约
                    BehaviorManager.get().click("自选","skip","position:添加");
                    startActivity(MyOptionalActivity.class);
                } else {
                    BehaviorManager.get().click("自选","skip","position:"+quoteAdapter.getCategoryName(vh.getAdapterPosition()));

                    Bundle bundle = new Bundle();
                    // The host gets both the sender's simple class name and the tapped category
                    // id, so it can tell where the request came from.
                    bundle.putString("fragment_name", MainQuoteFragment.class.getSimpleName());
                    bundle.putString("category_id", quoteAdapter.getItemCategoryId(vh.getAdapterPosition()));
                    getFragmentCallBack().onFragmentCallBack(bundle);
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        //初始化自选合约数据
        ArrayList<String> quoteList = (ArrayList<String>) ACache.get(getActivity()).getAsObject("optionalQuote");
        // A cached list is filtered by TradeUtil.removeYGCategory before use. With no cached list,
        // the default product ids are shown instead.
        if (quoteList != null) {
            TradeUtil.removeYGCategory(quoteList);
            quoteAdapter.setData(quoteList);
        } else {
            quoteAdapter.setData(Arrays.asList(TradeUtil.getDefaultProductIds()));
        }

        initIndicator();
        quoteAdapter.resume();
    }

    //初始化自选行情下方的Indicator
    private void initIndicator() {
        int count = quoteAdapter.getItemCount();
        // The indicator is hidden whenever all items fit on one page, that is, 3 or fewer.
        mIndicatorView.setVisibility(count <= 3 ? View.GONE : View.VISIBLE);
        // This is ceiling division by the 3 items per page. For 7 items, 7 % 3 = 1, giving 7 / 3 +
        // 1 = 3 pages. For 6 items it gives exactly 2.
        mIndicatorView.initIndicator(count % 3 == 0 ? count / 3 : count / 3 + 1);
    }

    //刷新Indicator
    private void refreshIndicator() {
        // It recounts the pages first, then hands the indicator's offset factor count to the
        // scroll helper and marks the last page as selected.
        initIndicator();
        scrollHelper.setOffset(mIndicatorView.getOffsetFactorCount());
        mIndicatorView.setLastPageSelected();
    }

    @Override
    public void onPageChange(int index) {
        mIndicatorView.setSelectedPage(index);
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object o) {
        if (eventKey == YGEvent.MAIN_FRAGMENT_VISIBLE) {
            //主页可见
            quoteAdapter.resume();
        } else if (eventKey == YGEvent.MAIN_FRAGMENT_INVISIBLE) {
            //主页不可见
            quoteAdapter.pause();
        } else if (eventKey == YGEvent.ADD_ONE_MY_OPTIONAL) {//添加行情
            // For add and delete the payload is a single category id string. For drag it is the
            // whole reordered list.
            String categoryId = (String)o;
            quoteAdapter.addOneData(categoryId);
            refreshIndicator();
        } else if (eventKey == YGEvent.DELETE_ONE_MY_OPTIONAL) {//删除行情
            String categoryId = (String)o;
            quoteAdapter.deleteOneData(categoryId);
            refreshIndicator();
        } else if (eventKey == YGEvent.DRAG_MY_OPTIONAL) {//拖拽
            // A drag replaces the whole adapter list with the new order instead of moving one
            // entry.
            quoteAdapter.setData((List<String>)o);
            refreshIndicator();
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter is paused before the view goes away, just as it is for the
        // MAIN_FRAGMENT_INVISIBLE event.
        quoteAdapter.pause();
        super.onDestroyView();
    }
}
