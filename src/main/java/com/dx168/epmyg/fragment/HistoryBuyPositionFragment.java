/*
 * Shows one month of opened-position history as a list, with the largest position id first. A
 * month change on the MonthSelectBar stores the month and calls loadData. loadData splits the
 * month into date ranges and sends one holding-position report query per range. The replies are
 * gathered in a map, and once every range has answered they are merged, sorted and handed to the
 * adapter. The fields requestRound and requestFinished are shared by all callbacks of a load, so
 * that stale or surplus replies leave the view untouched.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.HistoryBuyAdapter;
import com.dx168.epmyg.basic.ListViewFragment;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HistoryBuyBean;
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
 * 历史建仓
 */
public class HistoryBuyPositionFragment extends ListViewFragment<HistoryBuyAdapter> {
    /**
     * Any date within the month being shown; loadData derives that month's first and last day from
     * it.
     */
    private Date date;
    private MonthSelectBar month_select_bar;
    /**
     * Becomes true once the current round settles: all replies merged, a failure, or a nonzero
     * code. Later callbacks of that round then do nothing.
     */
    private boolean requestFinished = false;
    /**
     * Incremented on each loadData; callbacks of an older round are ignored.
     */
    private int requestRound = 0;

    @Override
    public String getEmptyText() {
        return "该月无建仓记录";
    }

    @Override
    public int getCreateView() {
        return R.layout.fragment_history_buy_position;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // createView is dereferenced here, so it must already hold the inflated layout. The bar's
        // current month seeds date before super.onViewCreated runs.
        month_select_bar = (MonthSelectBar) createView.findViewById(R.id.month_select_bar);
        date = month_select_bar.getCurrentMonth();
        super.onViewCreated(view, savedInstanceState);
        month_select_bar.setOnMonthChangedListener(new MonthSelectBar.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(Date date) {
                //切换了月份，请求数据
                HistoryBuyPositionFragment.this.date = date;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        requestFinished = false;
        // This call's callbacks keep their own round number; a later loadData bumps requestRound
        // and turns them into no-ops.
        final int round = ++requestRound;
        Date firstDay = YGUtil.getFirstDay(date);
        Date lastDay = YGUtil.getLastDay(date);
        if (YGUtil.isCurrentMonth(date)) {
            //当月只查询到昨天为止
            Calendar c = Calendar.getInstance();
            // Steps back one day and pins the time to 23:59:59 plus 59 ms, so the range ends late
            // yesterday rather than on the month's last day.
            c.add(Calendar.DAY_OF_MONTH, -1);
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 59);
            lastDay = c.getTime();
        }
        final List<Date[]> dateList = YGUtil.splitDate(firstDay, lastDay);
        // Each request's own params object is its key, so a second reply for the same range
        // overwrites its entry instead of counting twice.
        final Map<JSONObject, List<HistoryBuyBean>> responseMap = new HashMap<>();
        for (int i = 0; i < dateList.size(); i++) {
            Date[] dateArr = dateList.get(i);
            final JSONObject params = new JSONObject();
            try {
                params.put("qt", "2");
                // Bounds go out as strings of whole seconds after subtracting 28,800,000 ms (eight
                // hours). For example, a start at epoch millisecond 28,800,000 is sent as "0".
                params.put("bd", "" + (int) ((dateArr[0].getTime() - 28800000L) / 1000L));
                params.put("ed", "" + (int) ((dateArr[1].getTime() - 28800000L) / 1000L));
                params.put("br", "-1");
                params.put("er", "-1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading state is shown again for every range, just before that range's request
            // is subscribed.
            onStartShow();
            YGApi.get().custmTradeReportHoldpositionQuery(params)
                    .lift(new BindFragmentOperator<BodyListBean<HistoryBuyBean>>(this))
                    .subscribe(new YGResponseHandler<BodyListBean<HistoryBuyBean>>() {
                        @Override
                        public void onFailure(TradeCmd command, Throwable throwable) {
                            // The first failure in the current round settles it; failures from
                            // older rounds, or after settling, are ignored.
                            if (!requestFinished && round == requestRound) {
                                requestFinished = true;
                                onFailShow();
                            }
                        }

                        @Override
                        public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<HistoryBuyBean> historyBuyBeanBodyListBean) {
                            if (!requestFinished && round == requestRound) {
                                if (code == 0) {
                                    // A null body counts as an empty range, so it still fills its
                                    // slot and the round can complete.
                                    if (historyBuyBeanBodyListBean.getBody() == null) {
                                        historyBuyBeanBodyListBean.setBody(new ArrayList<HistoryBuyBean>());
                                    }
                                    responseMap.put(params, historyBuyBeanBodyListBean.getBody());
                                    // Example: with three ranges, the first two successes only
                                    // store their lists. The third brings the size to 3, which
                                    // triggers the merge and shows either the list or the empty
                                    // text.
                                    if (responseMap.size() == dateList.size()) {
                                        requestFinished = true;
                                        List<HistoryBuyBean> dataList =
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
                                    // A nonzero code ends the round with a toast and the failure
                                    // state.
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
     * @param responseMap 历史建仓单响应数据[请求参数, 响应Data]
     * @return 融合后的历史建仓单
     */
    private List<HistoryBuyBean> mergeHistoryBuy(Map<JSONObject, List<HistoryBuyBean>> responseMap) {
        List<HistoryBuyBean> result = new ArrayList<>();
        // HashMap iteration order is arbitrary, so the concatenated list only gets its final order
        // from sortOrder.
        for (JSONObject key : responseMap.keySet()) {
            List<HistoryBuyBean> historyBuyBean = responseMap.get(key);
            result.addAll(historyBuyBean);
        }
        return sortOrder(result);
    }

    /**
     * 根据持仓单id排序，大的在前
     *
     * @param list 历史建仓单
     * @return 排序之后的历史建仓单
     */
    private List<HistoryBuyBean> sortOrder(List<HistoryBuyBean> list) {
        // Sets the system property that selects the legacy merge sort for object sorting, then
        // sorts the list in place and returns the same instance.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new Comparator<HistoryBuyBean>() {
            @Override
            public int compare(HistoryBuyBean lhs, HistoryBuyBean rhs) {
                // Descending by holdpositionid: the larger id gives a negative result and comes
                // first, so ids 5 and 9 come out as 9, 5.
                return (int) (rhs.holdpositionid - lhs.holdpositionid);
            }
        });

        return list;
    }

    /**
     * month_select_bar is assigned only in onViewCreated, so this must not be called before then.
     */
    public MonthSelectPopupWindow getBar() {
        return month_select_bar.getWindowView();
    }

}
