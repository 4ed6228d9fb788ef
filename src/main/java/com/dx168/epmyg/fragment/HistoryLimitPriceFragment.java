/*
 * Shows one month of filled limit-order history as a list, ordered by ascending limit order id.
 * onViewCreated reads the month from a MonthSelectBar and reloads whenever the month changes.
 * loadData splits the month into date ranges and sends one limit-order report query per range.
 * Each reply is kept in a map, and once all ranges have replied the lists are merged, sorted and
 * given to the adapter. The fields requestRound and requestFinished are shared by the callbacks,
 * so late replies from a previous month, or after the round has ended, are dropped.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.HistoryLimitAdapter;
import com.dx168.epmyg.basic.ListViewFragment;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HistoryLimitBean;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.MonthSelectBar;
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
 * 历史限价成交
 */
public class HistoryLimitPriceFragment extends ListViewFragment<HistoryLimitAdapter> {
    /**
     * Some date in the displayed month; loadData uses it to find the month's first and last day.
     */
    private Date date;
    /**
     * True once the current round has ended through full merge, failure or a nonzero code; the
     * round's later callbacks are then ignored.
     */
    private boolean requestFinished = false;
    /**
     * Incremented per round so replies from an earlier round are ignored.
     */
    private int requestRound = 0;

    @Override
    public String getEmptyText() {
        return "该月无限价委托建仓记录";
    }

    @Override
    public int getCreateView() {
        return R.layout.fragment_history_limit_price;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The bar lives only in this local variable, and its current month seeds date before
        // super.onViewCreated runs; createView must already be inflated.
        MonthSelectBar month_select_bar = (MonthSelectBar) createView.findViewById(R.id.month_select_bar);
        date = month_select_bar.getCurrentMonth();
        super.onViewCreated(view, savedInstanceState);
        month_select_bar.setOnMonthChangedListener(new MonthSelectBar.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(Date date) {
                HistoryLimitPriceFragment.this.date = date;
                // A month change starts a new round, so answers for the previous month that arrive
                // afterwards fail the round check.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        requestFinished = false;
        // Frozen for this load's callbacks; once a newer loadData increments requestRound, these
        // callbacks no longer act.
        final int round = ++requestRound;
        Date firstDay = YGUtil.getFirstDay(date);
        Date lastDay = YGUtil.getLastDay(date);
        if (YGUtil.isCurrentMonth(date)) {
            //当月只查询到昨天为止
            Calendar c = Calendar.getInstance();
            // In the current month, the range end is moved to yesterday at 23:59:59 plus 59 ms.
            c.add(Calendar.DAY_OF_MONTH, -1);
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 59);
            lastDay = c.getTime();
        }
        final List<Date[]> dateList = YGUtil.splitDate(firstDay, lastDay);
        // Keyed by each request's params instance, so one range answering twice overwrites its own
        // entry.
        final Map<JSONObject, List<HistoryLimitBean>> responseMap = new HashMap<>();
        for (int i = 0; i < dateList.size(); i++) {
            Date[] dateArr = dateList.get(i);
            final JSONObject params = new JSONObject();
            try {
                params.put("qt", "2");
                // Bounds are sent as strings of whole seconds after subtracting 28,800,000 ms
                // (eight hours); a start at epoch millisecond 30,000,000 becomes "1200".
                params.put("bd", "" + (int) ((dateArr[0].getTime() - 28800000L) / 1000L));
                params.put("ed", "" + (int) ((dateArr[1].getTime() - 28800000L) / 1000L));
                params.put("br", "-1");
                params.put("er", "-1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //历史限价
            YGApi.get().custmTradeReportLimitOrderQuery(params)
                    .lift(new BindFragmentOperator<BodyListBean<HistoryLimitBean>>(this))
                    .subscribe(new YGResponseHandler<BodyListBean<HistoryLimitBean>>() {
                        @Override
                        public void onStart() {
                            // The loading state is shown from the subscriber's onStart, once per
                            // range request.
                            onStartShow();
                        }

                        @Override
                        public void onFailure(TradeCmd command, Throwable throwable) {
                            // The first failure of the live round ends it; earlier-round or
                            // post-settlement failures do nothing.
                            if (!requestFinished && round == requestRound) {
                                requestFinished = true;
                                onFailShow();
                            }
                        }

                        @Override
                        public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<HistoryLimitBean> historyLimitBeanBodyListBean) {
                            if (!requestFinished && round == requestRound) {
                                if (code == 0) {
                                    // A null body is treated as an empty range, so that range
                                    // still counts toward completion.
                                    if (historyLimitBeanBodyListBean.getBody() == null) {
                                        historyLimitBeanBodyListBean.setBody(new ArrayList<HistoryLimitBean>());
                                    }
                                    responseMap.put(params, historyLimitBeanBodyListBean.getBody());
                                    // Example: with four ranges, only the fourth success (size 4)
                                    // merges and shows either the list or the empty text.
                                    if (responseMap.size() == dateList.size()) {
                                        requestFinished = true;
                                        List<HistoryLimitBean> dataList =
                                                mergeHistoryBuy(responseMap);
                                        if (dataList != null && !dataList.isEmpty()) {
                                            onSuccessShow();
                                            //更新UI
                                            adapter.setData(dataList);
                                        } else {
                                            onEmptyShow();
                                        }
                                    }
                                } else {
                                    // A nonzero code ends the round with a toast and the fail state.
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
     * @param responseMap 历史限价单响应数据[请求参数, 响应Data]
     * @return 融合后的历史限价单
     */
    private List<HistoryLimitBean> mergeHistoryBuy(Map<JSONObject, List<HistoryLimitBean>> responseMap) {
        List<HistoryLimitBean> result = new ArrayList<>();
        // The lists are joined in HashMap order, which is arbitrary, and sortOrder then fixes the
        // order.
        for (JSONObject key : responseMap.keySet()) {
            List<HistoryLimitBean> historyLimitBeen = responseMap.get(key);
            result.addAll(historyLimitBeen);
        }
        return sortOrder(result);
    }

    /**
     * 根据限价单id排序，小的在前
     *
     * @param list 历史限价委托单
     * @return 排序之后的历史限价委托单
     */
    private List<HistoryLimitBean> sortOrder(List<HistoryLimitBean> list) {
        // Requests the legacy merge sort through the system property, then sorts in place and
        // returns the same list.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new Comparator<HistoryLimitBean>() {
            @Override
            public int compare(HistoryLimitBean lhs, HistoryLimitBean rhs) {
                // Ascending by limitorderid: for ids 7 and 2, the result for (7, 2) is 5, so 2
                // comes before 7.
                return (int) (lhs.limitorderid - rhs.limitorderid);
            }
        });

        return list;
    }
}
