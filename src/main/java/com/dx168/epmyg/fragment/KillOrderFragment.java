/*
 * Shows the user's pending limit orders with their total frozen margin and lets the user cancel
 * one after confirming. loadData requests the order list, sorts it by OrderID with the highest
 * first, fills the adapter and sums each order's frozen margin. It runs on creation, on retry and
 * on every trade-data-change event. Tapping an item's cancel button opens a confirm dialog whose
 * confirm button follows the last reported market state, then sends the cancel request.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.HoldPositionActivity;
import com.dx168.epmyg.adapter.KillOrderAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LoadingView;
import com.dx168.epmyg.view.dialog.YGAlertDialog;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撤单-撤单订单
 *
 */

public class KillOrderFragment extends BaseFragment {
    @Bind(R.id.tv_frozen)
    TextView tv_frozen;
    @Bind(R.id.rc)
    RecyclerView rc;
    @Bind(R.id.view_empty)
    View view_empty;
    @Bind(R.id.view_error)
    ErrorView errorView;
    @Bind(R.id.view_loading)
    LoadingView loadingView;
    @Bind(R.id.view_content)
    View contentView;
    /**
     * Created in initView; setNewData swaps its whole data set on each successful load.
     */
    private KillOrderAdapter adapter;
    /**
     * Holds the most recently opened confirm dialog so the market-state callback can enable or
     * disable its confirm button while it is shown; each cancel tap overwrites it.
     */
    private YGAlertDialog alertDialog;
    /**
     * Last market state reported by TradeService; false until the first callback, so a dialog
     * opened before then starts with confirm disabled.
     */
    private boolean mMarketOpen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = obtainContentView(R.layout.fragment_kill);
        // Binding must happen before initView, which dereferences errorView and rc.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //实时监听交易数据变化
        EventEmitter.getDefault().register(this, YGEvent.TRADE_DATA_CHANGE, new EventEmitter.OnEventListener() {
            @Override
            public void onEvent(EventEmitter.EventKey eventKey, Object data) {

                // The reload is deferred to mHandler rather than run inside the emitter callback;
                // the event payload is ignored and the full list is fetched again.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData();

                    }

                });
            }
        });
        //交易时间
        TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
            @Override
            public void onGetMarketState(boolean isMarketOpen) {
                // Stored so that dialogs created later pick up the state in doKillOrder.
                mMarketOpen = isMarketOpen;
                if (alertDialog != null) {
                    alertDialog.setConfirmEnable(mMarketOpen);
                }
            }
        });


        // Initial load, issued after both listeners are registered.
        loadData();
    }

    private void initView() {
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                loadData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        adapter = new KillOrderAdapter();
        rc.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only clicks on the tv_kill_order child start a cancel; position indexes the adapter's
        // current data, which is the sorted list passed to setNewData.
        rc.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_kill_order:
                        doKillOrder(adapter.getData().get(position));
                        break;
                    default:
                        break;
                }
            }
        });
        rc.setAdapter(adapter);

        // The cast requires the fragment to be hosted by HoldPositionActivity; any change of
        // scroll state hides that activity's close-position view.
        rc.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ((HoldPositionActivity) getActivity()).hideClosePositionView();
            }
        });
    }



    public void loadData() {

        // showProgress hides the empty, content and error views, so no earlier outcome stays on
        // screen during the request.
        showProgress();
        YGApi.get()
                .limitOrder()
                .lift(new BindFragmentOperator<BodyListBean<KillOrderBean>>(this))
                .subscribe(new YGResponseHandler<BodyListBean<KillOrderBean>>() {
                    @Override
                    public void onFailure(TradeCmd command, Throwable e) {
                        hideProgress();
                        // hideProgress has already made the content container visible before the
                        // error view is shown.
                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(TradeCmd command, int retCode, String retMsg, BodyListBean<KillOrderBean> response) {
                        hideProgress();
                        // A non-zero retCode shows the error view and the server's retMsg as a
                        // long toast.
                        if (retCode == 0) {
                            List<KillOrderBean> dataList = response.getBody();
                            //总冻结折算保证金
                            double totalFreezeDeposit = 0;
                            // A null body is handled like an empty list: the total stays 0 and is
                            // still written to tv_frozen.
                            if (dataList == null || dataList.isEmpty()) {
                                rc.setVisibility(View.GONE);
                                view_empty.setVisibility(View.VISIBLE);
                            } else {
                                // Needed because an earlier empty result left rc GONE.
                                rc.setVisibility(View.VISIBLE);
                                // sortKillOrderList sorts dataList in place and returns it, so the
                                // loop below walks the sorted list; the sum does not depend on
                                // order.
                                adapter.setNewData(sortKillOrderList(dataList));

                                for (KillOrderBean killOrderBean : dataList) {
                                    // Example: margins of 100.5 and 200 give 300.5, which
                                    // double2Str formats for tv_frozen.
                                    totalFreezeDeposit += killOrderBean.FreeszMargin;
                                }
                            }
                            tv_frozen.setText(FormatUtil.double2Str(totalFreezeDeposit));
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            showLongToast(retMsg);
                        }

                    }
                });


    }
    /**
     * 撤单
     *
     */
    private void doKillOrder(final KillOrderBean data) {
        // A new dialog is built on each tap; its confirm state is set here and later updated
        // through the alertDialog field by the market-state listener.
        alertDialog = new YGAlertDialog(getContext());
        alertDialog.setTitle("确认撤单");
        alertDialog.setMessage("是否确认撤单?");
        alertDialog.setConfirmEnable(mMarketOpen);
        alertDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                alertDialog.dismiss();
                // The request body carries the order's OrderID, ID and LimitType under the keys
                // OrderID, ID and Type.
                JSONObject params = new JSONObject();
                try {
                    params.put("OrderID", data.OrderID);
                    params.put("ID", data.ID);
                    params.put("Type", data.LimitType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                YGApi.get()
                        .killOrder(params)
                        .lift(new BindFragmentOperator<JSONObject>(KillOrderFragment.this))
                        .subscribe(new YGResponseHandler<JSONObject>() {

                            @Override
                            public void onStart() {
                                // onStart shows the loading dialog and onFinish hides it; the
                                // outcome is reported only as a short toast from onSuccess or
                                // onFailure.
                                showShortToast("撤单中,请稍候!");
                                showLoadingDialog();
                            }

                            @Override
                            public void onSuccess(TradeCmd command, int retCode, String retMsg, JSONObject response) {
                                if (retCode == 0) {
                                    // This handler does not reload the list; it refreshes through
                                    // the trade-data-change listener or a retry.
                                    showShortToast("撤销成功");
                                } else {
                                    showShortToast(retMsg);
                                }
                            }

                            @Override
                            public void onFailure(TradeCmd command, Throwable e) {
                                showShortToast(e.getMessage());
                            }


                            @Override
                            public void onFinish() {
                                hideLoadingDialog();
                            }
                        });

                NBSEventTraceEngine.onClickEventExit();
            }
        });
        alertDialog.show();
    }

    /**
     * Opens the chat service with the hosting base activity; the binder attaches this through a
     * debounced click listener.
     */
    @OnClick(R.id.contact_service)
    public void contactServer(View view) {
        ChatService.getInstance().start(getBaseActivity());
    }


    @Override
    public void showProgress() {
        // Shows only the loading view; hideProgress reverses this but leaves the empty and error
        // views for the response handler to set.
        loadingView.setVisibility(View.VISIBLE);
        view_empty.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 排序
     */
    public static List<KillOrderBean> sortKillOrderList(List<KillOrderBean> holdPositionList) {
        // A null input yields a new empty list rather than null.
        if (holdPositionList == null) {
            holdPositionList = new ArrayList<>();
        } else {
            // Sets a process-wide system property just before sorting; the setting is not scoped
            // to this call.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // Sorts the given list in place by OrderID, highest first, so IDs ordered A < B < C
            // come out as C, B, A; compareTo is called on o1.OrderID, so every OrderID must be
            // non-null.
            Collections.sort(holdPositionList, new Comparator<KillOrderBean>() {
                @Override
                public int compare(KillOrderBean o1, KillOrderBean o2) {
                    // 降序
                    return -o1.OrderID.compareTo(o2.OrderID);
                }
            });
        }
        // Returns the same list instance it was given, or the new empty list.
        return holdPositionList;
    }
}
