/*
 * Loads the user's prizes once on creation and turns them into one flat list of date header
 * strings and prize rows for PrizesListAdapter. The screen then shows the list, the empty view or
 * the error view. Both the adapter's receive event and the contact button open the customer
 * service chat. The error view's retry hides the error view and calls loadData again.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.PrizesListAdapter;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.PrizesListBean;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.view.BasicAdapter;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品: the prizes the user won in the lotteries, newest first, under a header for each day.
 * A prize not yet received is claimed through customer service.
 */
public class PrizeListActivity extends BaseActivity implements BasicAdapter.OnEventListener {

    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.view_error)
    ErrorView errorView;
    @Bind(R.id.tv_contact_server)
    TextView tv_contact_server;
    @Bind(R.id.empty_view)
    View empty_view;

    private PrizesListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_list);
        ButterKnife.bind(this);
        adapter = new PrizesListAdapter(this);
        adapter.setOnEventListener(this);
        lv.setAdapter(adapter);
        errorView.setRetryClickListener(new RetryClickListener(this));
        loadData();
    }

    /**
     * Progress is shown here and hidden in both PrizesSubscriber callbacks. The request is lifted
     * through BindActivityOperator with this activity.
     */
    void loadData() {
        showProgress();
        DX168API.get().lotterylist(LoginUser.get().getToken())
                .lift(new BindActivityOperator<List<PrizesListBean.PrizeData>>(this))
                .subscribe(new PrizesSubscriber());
    }

    /**
     * Puts a date header before the first prize of each day; the list comes newest first.
     */
    private void showPrizes(List<PrizesListBean.PrizeData> prizes) {
        // A raw list that mixes String headers with PrizeData rows, so the adapter has to tell the
        // two apart by type.
        List rows = new ArrayList();
        String lastDate = null;
        for (PrizesListBean.PrizeData prize : prizes) {
            String date = FormatUtil.time2Str(prize.getWinningTime(), "yyyy-MM-dd");
            // Headers follow the incoming order. Two prizes on one day followed by one on the next
            // give five rows: header, prize, prize, header, prize. A day that reappears after a
            // different day gets a second header.
            if (!date.equals(lastDate)) {
                rows.add(date);
                lastDate = date;
            }
            rows.add(prize);
        }
        adapter.setData(rows);
        // The rows are empty only when no prizes came back.
        empty_view.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent(int position, int event) {
        // Any other adapter event is ignored.
        if (event == PrizesListAdapter.RECEIVE_PRIZE) {
            contactServer();
        }
    }

    @OnClick(R.id.tv_contact_server)
    public void contactServer() {
        ChatService.getInstance().start(this);
    }

    private class PrizesSubscriber extends DX168Subscriber<List<PrizesListBean.PrizeData>> {

        @Override
        public void onSuccess(int code, String msg, List<PrizesListBean.PrizeData> prizes) {
            hideProgress();
            // A null list counts as an error even when the code is OK, and the server's message is
            // shown.
            if (code == DX_RESULT_OK && prizes != null) {
                showPrizes(prizes);
            } else {
                errorView.setText(msg);
                errorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            hideProgress();
            // A failed request leaves the error view's text unchanged.
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry click for the prize list. It hides the error view before reloading, so a failed reload can
     * show it again.
     */
    @NBSInstrumented
    private static class RetryClickListener implements View.OnClickListener {
        final PrizeListActivity activity;

        RetryClickListener(PrizeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The enter and exit trace calls bracket the handler body; an exception in loadData would
            // skip the exit call.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            activity.errorView.setVisibility(View.GONE);
            activity.loadData();
            NBSEventTraceEngine.onClickEventExit();
        }

    }
}
