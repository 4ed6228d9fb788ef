/*
 * Lists today's closed positions. loadData asks the trade socket for CLOSEPOSITION, sorts the
 * returned list by CPID from highest to lowest and gives it to the adapter. The list, an
 * empty-state text and the error view take turns being visible, and the list starts hidden. A
 * failure shows the error view, whose retry button hides it again and repeats loadData. A footer
 * row below the list opens customer chat.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.TodayCloseAdapter;
import com.dx168.epmyg.basic.ListViewActivity;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.TodayCloseBean;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.framework.utils.Logger;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 今日平仓
 */
public class TodayClosePositionActivity extends ListViewActivity<TodayCloseAdapter> {

    private TextView view_empty;
    private ErrorView error;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_today_close;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view_empty = (TextView) findViewById(R.id.view_empty);
        // errorView comes from ListViewActivity; the cast gives access to ErrorView's retry
        // listener.
        error = (ErrorView) errorView;
        error.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("on retry....");
                error.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        // The first load shows progress, and both the failure and success paths call hideProgress.
        this.showProgress();
        loadData();
    }

    @Override
    protected void onListViewInit() {
        View view = View.inflate(getActivity(), R.layout.item_holder_kill_foot, null);

        TextView contact_service = (TextView) view.findViewById(R.id.contact_service);
        contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatService.getInstance().start(TodayClosePositionActivity.this);
            }
        });
        lv.addFooterView(view);
        // Kept hidden, footer included, until a non-empty result arrives.
        lv.setVisibility(View.GONE);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        YGFacade.getInstance().request(this, TradeCmd.CLOSEPOSITION, null, new YGResponseHandler<BodyListBean<TodayCloseBean>>() {
            @Override
            public void onFailure(TradeCmd command, Throwable e) {
                errorView.setVisibility(View.VISIBLE);
                hideProgress();
            }

            @Override
            public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<TodayCloseBean> response) {
                hideProgress();
                // Code 0 means success for this command; any other code only shows the message and
                // leaves the views as they were.
                if (code == 0) {
                    List<TodayCloseBean> body = response.getBody();
                    Logger.e(TAG, "body..." + body);
                    sortOrder(body);
                    // An empty body shows view_empty instead of the list and does not update the
                    // adapter's data.
                    if (body.size() > 0) {
                        adapter.setData(body);
                        lv.setVisibility(View.VISIBLE);
                        view_empty.setVisibility(View.GONE);
                    } else {
                        view_empty.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * 今日平仓排序：按CPID降序排列
     */
    private void sortOrder(List<TodayCloseBean> list) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new Comparator<TodayCloseBean>() {
            @Override
            public int compare(TodayCloseBean lhs, TodayCloseBean rhs) {
                // Negating the natural comparison reverses it, so the largest CPID comes first.
                return -lhs.CPID.compareTo(rhs.CPID);
            }
        });
    }
}
