/*
 * Shows one month of closed-position history as a list, with the largest close id first. Picking a
 * month on the MonthSelectBar stores it and calls loadData. loadData cuts the month into date
 * ranges, sends one close-position report query per range and collects the answers in a map. When
 * every range has answered, the lists are merged, sorted and passed to the adapter. The fields
 * round and requestFinished are shared by all callbacks, so answers from an older round, or after
 * the current round has settled, change nothing.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.HistoryCloseAdapter;
import com.dx168.epmyg.basic.ListViewFragment;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HistoryCloseBean;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.MonthSelectBar;
import com.dx168.epmyg.view.MonthSelectPopupWindow;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史平仓
 */
public class HistoryClosePositionFragment extends ListViewFragment<HistoryCloseAdapter> {
    /**
     * Any date in the displayed month; loadData takes the first and last day of that month from
     * it.
     */
    private Date date;
    /**
     * Set once the current round has settled by full merge, failure or nonzero code; any later
     * callback of that round is skipped.
     */
    private boolean requestFinished = false;
    /**
     * Counts rounds; callbacks from an earlier round are ignored.
     */
    private int round = 0;
    private MonthSelectBar month_select_bar;

    @Override
    public int getCreateView() {
        return R.layout.fragment_history_close_position;
    }

    @Override
    public String getEmptyText() {
        return "本月无平仓记录";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Requires createView to hold the inflated layout already. date is taken from the bar
        // before super.onViewCreated is called.
        month_select_bar = (MonthSelectBar) createView.findViewById(R.id.month_select_bar);
        date = month_select_bar.getCurrentMonth();
        super.onViewCreated(view, savedInstanceState);
        month_select_bar.setOnMonthChangedListener(new MonthSelectBar.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(Date date) {
                HistoryClosePositionFragment.this.date = date;
                // Starting a new round here makes replies still pending for the previous month
                // fail the round check.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        requestFinished = false;
        // Captured for this load's callbacks; the next loadData increments round, and these
        // callbacks then stop acting.
        final int thisRound = ++round;

        Date firstDay = YGUtil.getFirstDay(date);
        Date lastDay = YGUtil.getLastDay(date);
        if (YGUtil.isCurrentMonth(date)) {
            //当月只查询到昨天为止
            Calendar c = Calendar.getInstance();
            // For the current month, the end of the range becomes yesterday at 23:59:59 plus 59 ms
            // instead of the month's last day.
            c.add(Calendar.DAY_OF_MONTH, -1);
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 59);
            lastDay = c.getTime();
        }
        final List<Date[]> dateList = YGUtil.splitDate(firstDay, lastDay);
        // Keys are the per-request params objects, so a repeated answer for one range replaces its
        // entry and cannot complete the round early.
        final Map<JSONObject, List<HistoryCloseBean>> responseMap = new HashMap<>();
        for (int i = 0; i < dateList.size(); i++) {
            Date[] dateArr = dateList.get(i);
            final JSONObject params = new JSONObject();
            try {
                params.put("qt", "2");
                // Bounds are whole epoch seconds as strings, with no offset subtracted; for
                // example, 1,000,000 ms is sent as "1000".
                params.put("bd", "" + (int) (dateArr[0].getTime() / 1000L));
                params.put("ed", "" + (int) (dateArr[1].getTime() / 1000L));
                params.put("br", "-1");
                params.put("er", "-1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading view is requested once for each range, before that range's query is
            // subscribed.
            onStartShow();
            YGApi.get().custmTradeReportClosePositionQuery(params)
                    .lift(new BindFragmentOperator<BodyListBean<HistoryCloseBean>>(this))
                    .subscribe(new YGResponseHandler<BodyListBean<HistoryCloseBean>>() {
                        @Override
                        public void onFailure(TradeCmd command, Throwable throwable) {
                            // Only the first failure of the live round counts; it ends the round
                            // and shows the failure view.
                            if (!requestFinished && thisRound == round) {
                                requestFinished = true;
                                onFailShow();
                            }
                        }

                        @Override
                        public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<HistoryCloseBean> historyCloseBeanBodyListBean) {
                            if (!requestFinished && thisRound == round) {
                                if (code == 0) {
                                    // A missing body is stored as an empty list, so that range
                                    // still counts toward completion.
                                    if (historyCloseBeanBodyListBean.getBody() == null) {
                                        historyCloseBeanBodyListBean.setBody(new ArrayList<HistoryCloseBean>());
                                    }
                                    responseMap.put(params, historyCloseBeanBodyListBean.getBody());
                                    // Example: with two ranges, the first success just stores its
                                    // list, and the second makes the size 2, merges both and shows
                                    // the list or the empty text.
                                    if (responseMap.size() == dateList.size()) {
                                        requestFinished = true;
                                        List<HistoryCloseBean> dataList =
                                                mergeHistoryClose(responseMap);
                                        if (dataList != null && !dataList.isEmpty()) {
                                            onSuccessShow();
                                            //更新UI
                                            adapter.setData(dataList);
                                        } else {
                                            onEmptyShow();
                                        }
                                    }
                                } else {
                                    // A nonzero code ends the round with a toast and the failure view.
                                    requestFinished = true;
                                    showShortToast(msg);
                                    onFailShow();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 融合请求数据
     *
     * @param responseMap 历史平仓单响应数据[请求参数, 响应Data]
     * @return 融合后的历史平仓单
     */
    private List<HistoryCloseBean> mergeHistoryClose(Map<JSONObject, List<HistoryCloseBean>> responseMap) {
        List<HistoryCloseBean> result = new ArrayList<>();
        // The map's iteration order is arbitrary; sortOrder gives the merged list its display
        // order.
        for (JSONObject key : responseMap.keySet()) {
            List<HistoryCloseBean> historyCloseBeen = responseMap.get(key);
            result.addAll(historyCloseBeen);
        }
        return sortOrder(result);
    }

    /**
     * 根据平仓单id排序，大的在前
     *
     * @param list 历史平仓单
     * @return 排序之后的历史平仓单
     */
    private List<HistoryCloseBean> sortOrder(List<HistoryCloseBean> list) {
        // Selects the legacy merge sort through the system property, then sorts in place; the
        // returned list is the one passed in.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new Comparator<HistoryCloseBean>() {
            @Override
            public int compare(HistoryCloseBean lhs, HistoryCloseBean rhs) {
                // Larger closepositionid first: for ids 3 and 8 the result for (3, 8) is 5, so 8
                // is placed ahead of 3.
                return (int) (rhs.closepositionid - lhs.closepositionid);
            }
        });

        return list;
    }

    public MonthSelectPopupWindow getBar() {
        // Depends on month_select_bar, which is assigned only in onViewCreated.
        return month_select_bar.getWindowView();
    }
}
