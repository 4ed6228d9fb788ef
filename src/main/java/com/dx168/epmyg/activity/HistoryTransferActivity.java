/*
 * Shows the account's fund-flow records for one month, picked with a month bar, in a list. Each
 * load splits the month into date ranges, sends one trade query per range and collects the answers
 * in a map. Once every range has answered, it merges them newest first into the adapter.
 * requestFinished and requestRound together let only the latest round, and only its first error or
 * its final success, change the views. showProgress and each result branch set the same five
 * views, so just one of the list, empty, error or loading views shows.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.TransferAdapter;
import com.dx168.epmyg.basic.ListViewActivity;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.FlowBean;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.MonthSelectBar;
import com.dx168.framework.utils.Logger;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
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

public class HistoryTransferActivity extends ListViewActivity<TransferAdapter> {

    @Bind(R.id.ll_no_data)
    View ll_no_data;

    @Bind(R.id.month_select_bar)
    MonthSelectBar month_select_bar;

    /**
     * The month on display. It starts as the bar's current month and is replaced on each month
     * change before loadData runs.
     */
    private Date date;

    /**
     * Becomes true once the current round is settled, either by full success or by its first
     * error. Any later callbacks of that round are then ignored.
     */
    private boolean requestFinished = false;

    /** Counts the request rounds; callbacks from an earlier round than the latest are dropped. */
    private int requestRound = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_history_transfer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        date = month_select_bar.getCurrentMonth();
        month_select_bar.setOnMonthChangedListener(new MonthSelectBar.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(Date d) {
                date = d;
                loadData();
            }
        });

        ((ErrorView) errorView).setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    @Override
    protected void onListViewInit() {
        lv.addFooterView(View.inflate(this, R.layout.layout_transfer_error, null));
    }


    //在线客服
    @Override
    protected void onRightClick() {
        ChatService.getInstance().start(this);
    }

    @OnClick(R.id.tv_im)
    public void im(View v) {
        ChatService.getInstance().start(this);
    }


    private void loadData() {
        // Reset before the new requests go out; a late callback from an older round is dropped by
        // its round number.
        requestFinished = false;
        final int round = ++requestRound;
        Date firstDay = YGUtil.getFirstDay(date);
        Date lastDay = YGUtil.getLastDay(date);
        // For the current month the range ends at the end of yesterday rather than at the month's
        // last day. For example, on the 15th the query covers the 1st through the 14th.
        if (YGUtil.isCurrentMonth(date)) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 59);
            lastDay = c.getTime();
        }

        // One request goes out per range returned here. If the list is empty, no request is sent
        // and the views stay as they were.
        final List<Date[]> dateList = YGUtil.splitDate(firstDay, lastDay);

        // Each range's own params object is its key, so every range that answers adds one entry.
        // The round is complete when the entry count equals the range count.
        final Map<JSONObject, List<FlowBean>> responseMap = new HashMap<>();

        for (int i = 0; i < dateList.size(); i++) {
            final JSONObject params = new JSONObject();
            Date[] dateArr = dateList.get(i);
            try {
                params.put("qt", "2");
                // Times go to the server as whole seconds, written as strings. For example, a
                // getTime of 86400123 ms is sent as "86400".
                params.put("bd", (int) (dateArr[0].getTime() / 1000) + "");
                params.put("ed", (int) (dateArr[1].getTime() / 1000) + "");
                params.put("br", "-1");
                params.put("er", "-1");
                params.put("op", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            YGFacade.getInstance().request(this, TradeCmd.CUSTOMERSELFFUNDFLOWQUERY, params,
                    new YGResponseHandler<BodyListBean<FlowBean>>() {
                        @Override
                        public void onStart() {
                            // This runs for every range's request, so the loading view is shown
                            // again as each one starts.
                            showProgress();
                        }

                        @Override
                        public void onSuccess(TradeCmd command, int dxErrorCode, String dxErrorDesc, BodyListBean<FlowBean> response) {
                            // Drops the answer if the round is already settled, or if a newer
                            // round has started since this request went out.
                            if (requestFinished || round != requestRound) {
                                return;
                            }
                            Logger.d("response: " + response);
                            if (dxErrorCode == 0) {
                                List<FlowBean> list = response.getBody();
                                // A missing body counts as an empty range, so a range with no
                                // records still counts toward completion and mergeFlow never gets
                                // a null list.
                                if (list == null) {
                                    list = new ArrayList<>();
                                    response.setBody(list);
                                }
                                responseMap.put(params, response.getBody());

                                // For example, with three ranges the third successful answer
                                // triggers the merge, while the first two only fill the map.
                                if (responseMap.size() == dateList.size()) {
                                    requestFinished = true;
                                    List<FlowBean> dataList = mergeFlow(responseMap);
                                    if (dataList == null || dataList.isEmpty()) {
                                        month_select_bar.setVisibility(View.VISIBLE);
                                        ll_no_data.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);
                                        loadingView.setVisibility(View.GONE);
                                        errorView.setVisibility(View.GONE);
                                    } else {
                                        month_select_bar.setVisibility(View.VISIBLE);
                                        ll_no_data.setVisibility(View.GONE);
                                        loadingView.setVisibility(View.GONE);
                                        errorView.setVisibility(View.GONE);
                                        lv.setVisibility(View.VISIBLE);
                                        adapter.setData(dataList);
                                    }
                                }
                            } else {
                                // A nonzero error code from any one range settles the whole round
                                // as an error, even if the other ranges succeeded.
                                requestFinished = true;
                                month_select_bar.setVisibility(View.VISIBLE);
                                ll_no_data.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                                lv.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(TradeCmd command, Throwable error) {
                            if (requestFinished || round != requestRound) {
                                return;
                            }
                            requestFinished = true;
                            month_select_bar.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            lv.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    private List<FlowBean> mergeFlow(Map<JSONObject, List<FlowBean>> responseMap) {
        List<FlowBean> result = new ArrayList<>();
        // Map iteration order is arbitrary, which is harmless because the sort below sets the
        // final order.
        for (JSONObject key : responseMap.keySet()) {
            List<FlowBean> list = responseMap.get(key);
            result.addAll(list);
        }

        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(result, new Comparator<FlowBean>() {
            @Override
            public int compare(FlowBean lhs, FlowBean rhs) {
                // Negated so that larger OperDate values come first. Records with OperDate 100,
                // 300 and 200 end up in the order 300, 200, 100.
                return -new Long(lhs.OperDate).compareTo(new Long(rhs.OperDate));
            }
        });

        return result;
    }

    @Override
    public void showProgress() {
        // 控制显示顺序

        month_select_bar.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }


}
