/*
 * Shows two switchable lists on one screen: an analyst column fetched page by page, and an
 * economic calendar for a 21-day strip of days starting on Monday of last week. The two tab labels
 * share onClick, which flips selection and visibility through setViewStatus and then calls
 * refreshData. refreshData also runs on each MAIN_FRAGMENT_VISIBLE event and picks the request
 * from whichever label is selected. Each request cancels its predecessor and shows layoutLoading
 * while it runs. It writes into its backing list only if its tab is still selected when the answer
 * arrives.
 */
package com.dx168.epmyg.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.adapter.AnalystSpecialColumnAdapter;
import com.dx168.epmyg.adapter.EconomyInfoAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.AnalystSpecialColumnBean;
import com.dx168.epmyg.bean.CustomTabEntity;
import com.dx168.epmyg.bean.EconomyInfoBean;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.GsonUtil;
import com.dx168.epmyg.view.EmptyRecyclerView;
import com.dx168.epmyg.view.SlidingTabLayout;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.utils.EventEmitter;
import com.google.common.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscription;

/**
 * Receives events as an EventEmitter.OnEventListener; the annotation and the NBSEventTraceEngine
 * calls in onClick feed click tracing.
 */
@NBSInstrumented
public class MainEconomyInfoFragment extends BaseFragment implements EventEmitter.OnEventListener {

    @Bind(R.id.tv_teacher_columnist)
    TextView tvTeacherColumnist;
    @Bind(R.id.tv_calendar_info)
    TextView tvCalendarInfo;
    @Bind(R.id.lv_analyst_special_column)
    EmptyRecyclerView lvAnalystSpecialColumn;
    @Bind(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @Bind(R.id.lv_economy_info)
    EmptyRecyclerView lvEconomyInfo;
    @Bind(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @Bind(R.id.tv_empty_decrible)
    TextView tvEmptyDecrible;

    /**
     * Set in onAttach and used to build both adapters and to start activities, so those steps need
     * the fragment to be attached.
     */
    private Context mContext;
    /**
     * Index into calendarList of the day whose calendar is shown. It stays -1 until
     * initCalendarListData sets it to today's index, so a refresh on the calendar tab depends on
     * that method having run.
     */
    private int currentSelectDay = -1; // 今天选中的日期
    private final ArrayList<CustomTabEntity> calendarList = new ArrayList<>();
    private AnalystSpecialColumnAdapter analystSpecialColumnAdapter;
    private EconomyInfoAdapter infoAdapter;
    private final List<EconomyInfoBean> infoBeanList = new ArrayList<>();
    private Subscription cjCalendarSubscription;
    private Subscription specailColumnSubscription;
    /**
     * Set once a page comes back shorter than PAGE_SIZE or null, and reset by refreshData. While
     * it is set, isLoadSpecialColumnMore requests nothing.
     */
    private boolean isSpecialColumnLoadComplete = false;
    private final int PAGE_SIZE = 10;
    /**
     * 1-based page number for the next analyst column request; it advances only after a full page
     * arrives and is reset to 1 on each refresh.
     */
    private int pageIndex = 1;
    private final List<AnalystSpecialColumnBean> analystSpecialColumnList = new ArrayList<>();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_economy_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Starts with the analyst column marked selected, so refreshData loads that column rather
        // than the calendar until the calendar label is tapped.
        tvTeacherColumnist.setSelected(true);
        initSpecialColumnData();
        initCalendarListData();
        lvEconomyInfo.setEmptyView(tvEmptyDecrible);
        lvAnalystSpecialColumn.setEmptyView(tvEmptyDecrible);

        // Registered only after the lists and the calendar strip exist, because the handler calls
        // refreshData, which uses the adapters, calendarList and currentSelectDay.
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_VISIBLE, this);
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        if (eventKey == YGEvent.MAIN_FRAGMENT_VISIBLE) {
            refreshData();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The request depends only on which label is selected. The calendar refetches the day at
        // currentSelectDay, while the analyst column restarts from page 1 and clears the
        // end-of-data flag so that the first page replaces the list.
        if (!tvTeacherColumnist.isSelected()) {
            getCJCalendarList(calendarList.get(currentSelectDay).queryParam);
        } else {
            pageIndex = 1;
            isSpecialColumnLoadComplete = false;
            getSpecialColumn();
        }
    }

    @OnClick({R.id.tv_teacher_columnist, R.id.tv_calendar_info})
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_teacher_columnist: // 分析师专栏
                setViewStatus(false);
                break;
            case R.id.tv_calendar_info:     // 财经日历
                setViewStatus(true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 设置选项卡状态
     *
     * @param isShowCJCanlendarInfo 是否选中的是财经日历
     */
    private void setViewStatus(boolean isShowCJCanlendarInfo) {
        // The two labels get opposite states, so one list is visible and the other gone, and the
        // day strip is shown only together with the calendar list.
        tvTeacherColumnist.setSelected(!isShowCJCanlendarInfo);
        lvAnalystSpecialColumn.setVisibility(isShowCJCanlendarInfo ? View.GONE : View.VISIBLE);
        tvCalendarInfo.setSelected(isShowCJCanlendarInfo);
        slidingTabLayout.setVisibility(isShowCJCanlendarInfo ? View.VISIBLE : View.GONE);
        lvEconomyInfo.setVisibility(isShowCJCanlendarInfo ? View.VISIBLE : View.GONE);

        // Reloads the shown tab on every label tap, even when that label was already selected.
        refreshData();
    }

    /**
     * 初始化日历数据
     */
    private void initCalendarListData() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the strip starts on Monday of
        // the previous week, so today sits at DAY_OF_WEEK + 5. For example, a Wednesday (4) gives
        // index 9, and a Sunday (1) gives 6, the last slot of the first Monday-to-Sunday week.
        currentSelectDay = cal.get(Calendar.DAY_OF_WEEK) + 6 - 1; // 默认选中今天

        cal.add(Calendar.WEEK_OF_YEAR, -1); // 上一周
        // Going back seven days and then DAY_OF_WEEK - 1 more days lands on the Sunday that opens
        // last week in Calendar's Sunday-first numbering. Because the loop adds a day before each
        // entry, the first entry is the Monday after that Sunday.
        cal.add(Calendar.DAY_OF_YEAR, 1 - cal.get(Calendar.DAY_OF_WEEK)); // 设置到上一周的周日

        // 上周一+本周+下周= 3 * 7 = 21 天的日历数据
        int size = 21;
        calendarList.clear();
        // Builds entries 0 to 20, from Monday of last week through Sunday of next week; index 7 is
        // this week's Monday.
        for (int i = 0; i < size; i++) {
            cal.add(Calendar.DAY_OF_YEAR, 1); // 向后推一天
            CustomTabEntity entity = new CustomTabEntity(cal.get(Calendar.DAY_OF_WEEK), cal.getTime());
            calendarList.add(entity);
        }
        slidingTabLayout.setTabData(calendarList);
        // Scrolling to today is deferred to the strip's first layout pass, after which the
        // listener removes itself so later layout changes leave the user's scroll position alone.
        slidingTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                slidingTabLayout.moveToCurrentTab(currentSelectDay);
                slidingTabLayout.removeOnLayoutChangeListener(this);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvEconomyInfo.setLayoutManager(layoutManager);
        infoAdapter = new EconomyInfoAdapter(mContext, infoBeanList);
        lvEconomyInfo.setAdapter(infoAdapter);
        lvEconomyInfo.setNestedScrollingEnabled(false);

        slidingTabLayout.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Storing the tapped position first lets refreshData refetch the same day later;
                // the tracking label uses that entry's title.
                currentSelectDay = position;

                // 选择某一天,获取相应的日历数据
                getCJCalendarList(calendarList.get(position).queryParam);

                // 选择日期打点
                BehaviorManager.get().click("财经日历", "click", "position:" + calendarList.get(position).title);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Handed to the analyst adapter. A teacher tap opens TradePlanActivity with the name under
     * key_teacher_name, and an article tap logs the url and opens it through
     * BridgeWebViewActivity.
     */
    private AnalystSpecialColumnAdapter.AnalsytClickListener analsytClickListener = new AnalystSpecialColumnAdapter.AnalsytClickListener() {

        @Override
        public void jumpAnalsytDetail(String teacherName) {
            startActivity(new Intent(mContext, TradePlanActivity.class)
                    .putExtra("key_teacher_name", teacherName));
        }

        @Override
        public void jumpAnalsytPointDetail(String url) {
            // A null url is logged as an empty string but is still passed to
            // BridgeWebViewActivity.start unchanged.
            BehaviorManager.get().click("分析师专栏", "skip", "url:" + (url == null ? "" : url));
            BridgeWebViewActivity.start(mContext, "文章", url);
        }
    };

    /**
     * 初始化分析师专栏的RecyclerView
     */
    private void initSpecialColumnData() {
        analystSpecialColumnAdapter = new AnalystSpecialColumnAdapter(mContext, analystSpecialColumnList, analsytClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvAnalystSpecialColumn.setLayoutManager(layoutManager);
        lvAnalystSpecialColumn.setAdapter(analystSpecialColumnAdapter);
        lvAnalystSpecialColumn.setNestedScrollingEnabled(false);
    }

    /**
     * 根据日期获取财经日历
     *
     * @param date 日期查询参数
     */
    private void getCJCalendarList(String date) {
        // Cancelling the earlier request keeps a slow answer for a previously tapped day from
        // arriving after the current one and overwriting it.
        if (cjCalendarSubscription != null) {
            cjCalendarSubscription.unsubscribe();
        }

        layoutLoading.setVisibility(View.VISIBLE);
        cjCalendarSubscription = DX168API.get(Env.local("http://api.service.example")).getCJCalendarList(date)
                .lift(new BindFragmentOperator(this))
                .subscribe(new DXSubscriber() {
                    @Override
                    public void onSuccess(Response response) {
                        List<EconomyInfoBean> tempList = GsonUtil.fromJson(response.getResponseString(), new TypeToken<List<EconomyInfoBean>>() {
                        }.getType());

                        // A reply is dropped if parsing gave null or if the user switched to the
                        // analyst column meanwhile, which leaves the old rows in place; the
                        // loading view is hidden either way.
                        if (tempList != null && tvCalendarInfo.isSelected()) {
                            infoBeanList.clear();
                            infoBeanList.addAll(tempList);
                            infoAdapter.notifyDataSetChanged();
                        }

                        layoutLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // On failure the list keeps whatever day it showed before.
                        layoutLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取分析师专栏数据
     */
    private void getSpecialColumn() {
        // The loading view appears only for the first page. Later pages set it INVISIBLE, which
        // hides it but keeps its space in the layout.
        layoutLoading.setVisibility(pageIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        if (specailColumnSubscription != null) {
            specailColumnSubscription.unsubscribe();
        }

        specailColumnSubscription = DX168API.get().getSpecialColumn(
                pageIndex,
                PAGE_SIZE,
                LoginUser.get().getToken())
                .lift(new BindFragmentOperator(this))
                .subscribe(new DX168Subscriber<List<AnalystSpecialColumnBean>>() {

                    @Override
                    public void onSuccess(int code, String msg, List<AnalystSpecialColumnBean> response) {
                        layoutLoading.setVisibility(View.GONE);
                        // A code other than 1 shows the server message and leaves pageIndex and
                        // the completion flag untouched, so the next load requests the same page
                        // again.
                        if (code != 1) {
                            showShortToast(msg);
                        } else {
                            // Page 1 replaces the old rows; later pages are appended to them.
                            if (pageIndex == 1) {
                                analystSpecialColumnList.clear();
                            }
                            // Only a full page of PAGE_SIZE items means more may follow. With 10
                            // items, pageIndex goes from 1 to 2; with 4 items or null, the column
                            // is marked complete and later load-more calls stop.
                            if (response != null && response.size() == PAGE_SIZE) {
                                pageIndex++;
                            } else {
                                isSpecialColumnLoadComplete = true;
                            }
                            // 仅在分析师专栏选中时更新列表
                            if (response != null && response.size() > 0 && tvTeacherColumnist.isSelected()) {
                                analystSpecialColumnList.addAll(response);
                                analystSpecialColumnAdapter.notifyDataSetChanged();
                            }

                            // 通知专栏加载结束
                            EventEmitter.getDefault().emit(YGEvent.MAIN_SPECIAL_COLUMN_LOADING_END);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        layoutLoading.setVisibility(View.GONE);

                        // 通知专栏加载结束
                        EventEmitter.getDefault().emit(YGEvent.MAIN_SPECIAL_COLUMN_LOADING_END);
                    }
                });
    }

    /**
     * 分析师专栏加载更多
     *
     * @return true 表示可以加载
     * false 表示没有更多数据
     */
    public boolean isLoadSpecialColumnMore() {
        boolean loading;
        // Returns true when it started another page request. It returns false, after a toast, when
        // the column tab is not selected or the last page was already short. A running request is
        // replaced, since getSpecialColumn cancels the earlier subscription before pageIndex has
        // advanced.
        if (tvTeacherColumnist.isSelected() && !isSpecialColumnLoadComplete) {
            // 为选中状态时且有数据时才加载更多数据
            getSpecialColumn();
            loading = true;
        } else {
            showShortToast("没有更多数据");
            loading = false;
        }
        return loading;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the binder's unbind once the fragment's view is
        // gone.
        ButterKnife.unbind(this);
    }
}
