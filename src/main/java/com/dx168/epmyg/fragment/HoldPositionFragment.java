/*
 * Shows the user's open positions, with fund totals, live quotes per row, revoke and close
 * actions, and a lottery entry point. loadData fetches positions over the socket API, TradeService
 * pushes asset and market-state updates, QuoteProvider pushes quotes into quoteMap, and
 * EventEmitter events trigger reloads and lottery overlay changes. triggerDataSetChanged is the
 * shared step that attaches the order config and latest quote to each row before redrawing.
 * Lottery drawing goes through a presenter, and its outcomes are shown by showLotteryDrawDialog or
 * showLotteryAgain. Several paths cast the host activity to HoldPositionActivity, so the fragment
 * needs that host.
 */
package com.dx168.epmyg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.quotation.Quote;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.HoldPositionActivity;
import com.dx168.epmyg.activity.LimitSellActivity;
import com.dx168.epmyg.activity.MarketPriceSellActivity;
import com.dx168.epmyg.adapter.HoldPositionAdapter;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.LotteryBean;
import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.presenter.contract.IHoldPositionFragmentContract;
import com.dx168.epmyg.presenter.impl.HoldPositionLotteryFragmentPresenter;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LoadingView;
import com.dx168.epmyg.view.dialog.LossLotteryDialog;
import com.dx168.epmyg.view.dialog.LotteryChanceDialog;
import com.dx168.epmyg.view.dialog.LotteryDrawDialog;
import com.dx168.epmyg.view.dialog.SharePrizeDialog;
import com.dx168.epmyg.view.dialog.YGAlertDialog;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HoldPositionFragment extends BaseFragment implements
        IHoldPositionFragmentContract.IHoldPositionFragmentView, EventEmitter.OnEventListener,OnQuoteListener {
    private static final String TAG = HoldPositionFragment.class.getSimpleName();
    /**
     * Sent as the Type field of a revoke request: the take-profit row button passes 2 and the
     * stop-loss button passes 3.
     */
    public static final int REVOKE_TAKE_PROFIT = 2;
    public static final int REVOKE_STOP_LOSS = 3;
    private static final String REVOKE_DIALOG_TITLE = "确认撤销";
    private static final String REVOKE_LOSS_MESSAGE = "是否确认撤销止损";
    private static final String REVOKE_PROFIT_MESSAGE = "是否确认撤销止盈";
    @Bind(R.id.tv_current_fund)
    TextView tv_current_fund;
    @Bind(R.id.tv_float_profit)
    TextView tv_float_profit;
    @Bind(R.id.view_error)
    ErrorView errorView;//错误提示
    @Bind(R.id.view_content)
    View contentView;
    @Bind(R.id.rc)
    RecyclerView rc;
    @Bind(R.id.view_loading)
    LoadingView loadingView;
    @Bind(R.id.view_empty)
    TextView view_empty;     //空白提示
    @Bind(R.id.tv_draw_lottery_count)
    TextView tv_draw_lottery_count;

    @Bind(R.id.rl_draw_lottery)
    RelativeLayout rl_draw_lottery;
    @Bind(R.id.iv_draw_lottery)
    ImageView iv_draw_lottery;
    @Bind(R.id.empty_view)
    View empty_view;
    private HoldPositionAdapter adapter;
    private OrderConfigBean config;
    private IHoldPositionFragmentContract.IHoldPositionLotteryFragmentPresenter holdPositionLotteryFragmentPresenter;
    private YGAlertDialog alertDialog;
    /**
     * Latest market-open flag from TradeService, used to enable or disable the revoke dialog's
     * confirm button. It starts false, so a dialog opened before the first market-state callback
     * has confirm disabled.
     */
    private boolean mMarketOpen;

    /**
     * Latest quote per category id, with each push overwriting the previous one. Rows find their
     * quote here through TradeService.getCategoryId of their ID.
     */
    private final Map<String,Quote> quoteMap = new HashMap<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that carry the order config under this key; the config is later
        // copied onto every row in triggerDataSetChanged.
        config = (OrderConfigBean) getArguments().getSerializable("BUNDLE_KEY_TRADE_CONFIG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = obtainContentView(R.layout.fragment_hold);
        // Binding has to happen before initView, which uses the bound error view and RecyclerView.
        ButterKnife.bind(this, contentView);
        holdPositionLotteryFragmentPresenter = new HoldPositionLotteryFragmentPresenter(this);
        // The fragment itself handles these three lottery keys in onEvent; TRADE_DATA_CHANGE gets
        // its own listener in onActivityCreated.
        EventEmitter.getDefault().register(this, YGEvent.START_LOTTERY, this);
        EventEmitter.getDefault().register(this, YGEvent.LOTTERY_COUNT_CHANGE, this);
        EventEmitter.getDefault().register(this, YGEvent.END_LOTTERY, this);
        initView();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Quotes for every supported category arrive in onNewQuote.
        QuoteProvider.getInstance().register(this, TradeUtil.getSupportCategoryIds(), this);


        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
            @Override
            public void onGetAmount(boolean process, BigDecimal totalAsset, BigDecimal availableAsset, BigDecimal loss) {

            }

            @Override
            public void onGetProfit(boolean process, BigDecimal totalProfit, BigDecimal totalBalance, BigDecimal reserveAmount) {
                // Any Throwable is swallowed, so a failure while formatting or updating views
                // leaves the previous text on screen.
                try {
                    if (process) {
                        tv_current_fund.setText("-.--");
                        tv_float_profit.setTextColor(getResources().getColor(R.color.red));
                        tv_float_profit.setText("-.--");
                    } else {
                        tv_current_fund.setText(FormatUtil.double2Str(totalBalance.doubleValue()));
                        // Profit of zero or more is red and below zero is green. For example,
                        // totalProfit -12.5 turns green and shows its formatted value, while
                        // exactly zero shows "-.--" in red.
                        if (totalProfit.compareTo(BigDecimal.ZERO) >= 0) {
                            tv_float_profit.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            tv_float_profit.setTextColor(getResources().getColor(R.color.green));
                        }
                        if (totalProfit.compareTo(BigDecimal.ZERO) != 0) {
                            tv_float_profit.setText(FormatUtil.double2Str(totalProfit.doubleValue()));
                        } else {
                            tv_float_profit.setText("-.--");
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
        EventEmitter.getDefault().register(this, YGEvent.TRADE_DATA_CHANGE, new EventEmitter.OnEventListener() {
            @Override
            public void onEvent(EventEmitter.EventKey eventKey, Object o) {
                // The reload is posted to mHandler instead of running inside the event callback;
                // both the position list and the lottery count are refreshed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        loadLotteryCount();
                    }
                });
            }
        });
        TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
            @Override
            public void onGetMarketState(boolean marketOpen) {
                mMarketOpen = marketOpen;
                // Also updates a revoke dialog that is already open, so its confirm button follows
                // the market state live.
                if (null != alertDialog) {
                    alertDialog.setConfirmEnable(mMarketOpen);
                }
            }
        });
        // Initial position load; later reloads come from TRADE_DATA_CHANGE, the error view's retry
        // button, and nothing else in this class.
        loadData();
    }

    @Override
    public void onResumeOrHiddenChanged() {
        loadLotteryCount();
    }

    private void initView() {
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        adapter = new HoldPositionAdapter();
        rc.setLayoutManager(new LinearLayoutManager(getContext()));
        rc.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is taken from the adapter's current data at the clicked index, so
                // it reflects the last list the adapter was given.
                final HoldPosition obj = HoldPositionFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_modify_loss:
                        doRevoke(REVOKE_DIALOG_TITLE, REVOKE_LOSS_MESSAGE, String.valueOf(obj.ID), obj.SLLimitOrderID, REVOKE_STOP_LOSS, obj.HPID);
                        break;
                    case R.id.tv_modify_profit:
                        doRevoke(REVOKE_DIALOG_TITLE, REVOKE_PROFIT_MESSAGE, String.valueOf(obj.ID), obj.TPLimitOrderID, REVOKE_TAKE_PROFIT, obj.HPID);
                        break;
                    case R.id.tv_close_limit:
                        // The limit-close screen gets the position wrapped in a Bundle under
                        // "bundle", while the market-close screen below gets it directly as the
                        // "obj" extra; each receiving activity has to read it its own way.
                        Intent intent = new Intent(getContext(), LimitSellActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("obj", obj);
                        intent.putExtra("bundle", bundle);
                        getContext().startActivity(intent);
                        break;
                    case R.id.tv_close_market:
                        Intent data = new Intent(HoldPositionFragment.this.getContext(), MarketPriceSellActivity.class);
                        data.putExtra("obj", obj);
                        HoldPositionFragment.this.getContext().startActivity(data);
                        break;
                }
            }
        });
        rc.setAdapter(adapter);
        // Any scroll state change hides the host's close-position view; the cast requires a
        // HoldPositionActivity host.
        rc.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ((HoldPositionActivity) getActivity()).hideClosePositionView();
            }
        });
    }

    /**
     * Asks for confirmation and then sends a revoke for one limit order of a position. type is
     * REVOKE_STOP_LOSS or REVOKE_TAKE_PROFIT, and OrderID is the row's matching stop-loss or
     * take-profit order id. The dialog is kept in alertDialog so that market-state callbacks can
     * toggle its confirm button while it is open.
     */
    private void doRevoke(String title, String message, final String id, final String OrderID, final int type, final String HPID) {
        alertDialog = new YGAlertDialog(getContext());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setConfirmEnable(mMarketOpen);
        alertDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                JSONObject params = new JSONObject();
                // A JSONException is only printed; the request is still sent with whatever fields
                // were already put.
                try {
                    params.put("ID", id);
                    params.put("OrderID", OrderID);
                    params.put("Type", type);
                    params.put("HpID", HPID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request is bound to this fragment's lifecycle. The loading dialog opened in
                // onStart is closed in onFinish, and code 0 counts as success while any other code
                // shows the server message.
                YGApi.get().limitRevoke(params)
                        .lift(new BindFragmentOperator<JSONObject>(HoldPositionFragment.this))
                        .subscribe(new YGResponseHandler<JSONObject>() {
                            @Override
                            public void onStart() {
                                showLoadingDialog();
                                showShortToast("撤销中,请稍候!");
                            }

                            @Override
                            public void onFailure(TradeCmd command, Throwable e) {
                                showShortToast(e.getMessage());
                                Logger.e("revoke fail >> " + e.toString());
                            }

                            @Override
                            public void onSuccess(TradeCmd command, int code, String msg, JSONObject response) {
                                if (code == 0) {
                                    showShortToast("撤销成功");
                                } else {
                                    showShortToast(msg);
                                }
                            }

                            @Override
                            public void onFinish() {
                                hideLoadingDialog();
                            }
                        });
            }
        });
        alertDialog.show();
    }

    /**
     * 加载抽奖次数
     */
    private void loadLotteryCount() {
        // Bound to the host activity's lifecycle, which again requires a HoldPositionActivity
        // host.
        DX168API.get().queryLottery(LoginUser.get().getToken())
                .lift(new BindActivityOperator<LotteryBean>((HoldPositionActivity) getActivity()))
                .subscribe(new DX168Subscriber<LotteryBean>() {
                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(int code, String msg, LotteryBean response) {
                        Logger.e(TAG, response.toString());
                        // A count below 1 hides the lottery entry; otherwise the entry is shown
                        // with the count, so 3 displays "3". The prize count reaches the host only
                        // when hasPrize is set; otherwise the host's current value is left
                        // unchanged.
                        int lotteryCcount = response.lotteryCcount;
                        int prizeCount = response.prizeCount;
                        //抽奖次数
                        if (lotteryCcount < 1) {
                            rl_draw_lottery.setVisibility(View.GONE);
                        } else {
                            rl_draw_lottery.setVisibility(View.VISIBLE);
                            tv_draw_lottery_count.setText(String.valueOf(lotteryCcount));
                        }
                        //奖品个数
                        if (response.hasPrize) {
                            setPrizeCount(prizeCount);
                        }
                    }
                });
    }

    private void setPrizeCount(int prizeCount) {
        ((HoldPositionActivity) getActivity()).setPrizeCount(prizeCount);
    }

    /**
     * Fetches open positions and switches between the loading, list, empty and error views.
     * showProgress hides everything, hideProgress restores only the content view, and then
     * onFailure shows the error view or onSuccess chooses between the list and the empty text. A
     * non-empty body is sorted and replaces the adapter data. A null or empty body leaves the
     * adapter's previous rows in place, and only the visibility changes.
     */
    public void loadData() {
        YGApi.get().positionOrder()
                .lift(new BindFragmentOperator<BodyListBean<HoldPosition>>(this))
                .subscribe(new YGResponseHandler<BodyListBean<HoldPosition>>() {
                    @Override
                    public void onStart() {
                        showProgress();
                    }

                    @Override
                    public void onFailure(TradeCmd command, Throwable e) {
                        hideProgress();
                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<HoldPosition> response) {
                        hideProgress();
                        if (code == 0) {
                            List<HoldPosition> dataList = response.getBody();
                            Logger.d(TAG, "response-->" + dataList);
                            if (dataList == null || dataList.isEmpty()) {
                                rc.setVisibility(View.GONE);
                                view_empty.setVisibility(View.VISIBLE);
                            } else {
                                rc.setVisibility(View.VISIBLE);
                                view_empty.setVisibility(View.GONE);
                            }
                            //按HPID降序排列
                            if (dataList != null && !dataList.isEmpty()) {
                                // sortOrderList sorts in place, so its return value is not needed
                                // here.
                                sortOrderList(dataList);
                                adapter.setNewData(dataList);
                            }
                            triggerDataSetChanged();
                        } else {
                            // For a non-zero code the list and empty views keep their last
                            // visibility, and only the server message is shown.
                            showLongToast(msg);
                        }
                    }
                });
    }

    @OnClick(R.id.iv_draw_lottery)
    public void onLotteryClick() {
        // The lottery button is disabled until the chance dialog is closed, so repeated taps
        // cannot stack dialogs. Drawing dismisses the dialog and re-enables the button.
        iv_draw_lottery.setClickable(false);
        showDialog();
    }

    /**
     * 显示抽奖次数
     * 点击确定抽奖
     */

    private void showDialog() {
        // Closing this dialog re-enables the lottery button. Drawing instead dismisses it and
        // hands the draw to the presenter.
        final LotteryChanceDialog chanceDialog = new LotteryChanceDialog(getContext());
        chanceDialog.show();
        //点击关闭按钮
        chanceDialog.setDrawCloseListener(new LotteryChanceDialog.DrawCloseListener() {
            @Override
            public void drawClose() {
                //置抽奖按钮可点击
                iv_draw_lottery.setClickable(true);
            }
        });
        //点击抽奖按钮
        chanceDialog.setDrawLotteryListener(new LotteryChanceDialog.DrawLotteryListener() {
            @Override
            public void drawLottery() {
                chanceDialog.dismiss();
                iv_draw_lottery.setClickable(true);
                holdPositionLotteryFragmentPresenter.doLottery();
            }
        });

    }


    @Override
    public void showLotteryDrawDialog(final LotteryResultBean response) {
        // Shows the won prize's name and picture with two actions: claiming opens an in-app web
        // page, and giving to a friend opens a share dialog filled from the same result.
        LotteryDrawDialog drawDialog = new LotteryDrawDialog(getActivity());
        drawDialog.setPrizeName(response.pname);
        drawDialog.setPrizePicture(response.headpic);
        drawDialog.show();
        drawDialog.setLotteryClickListener(new LotteryDrawDialog.LotteryClickListener() {
            //立即领取
            @Override
            public void immediatelyReceive() {
                // The claim page is the live-room server base plus /index.html, with this result's
                // id as the lotteryid query parameter.
                String url = Env.current().liveRoomServer + "/index.html?lotteryid=" + response.id;
                BridgeWebViewActivity.start(getContext(), "我的奖品", url);
            }

            @Override
            public void givenFriend() {
                SharePrizeDialog sharePrizeDialog = new SharePrizeDialog(getContext());
                sharePrizeDialog.setSharePName(response.pname);
                sharePrizeDialog.setSharePicture(response.headpic);
                sharePrizeDialog.setShareUrl(response.shareUrl);

                sharePrizeDialog.show();
            }
        });
    }

    @Override
    public void showLotteryAgain(LotteryResultBean response) {
        // Offers another draw; the retry button is disabled when the result reports fewer than 1
        // remaining chance, and otherwise retry calls the presenter again.
        LossLotteryDialog lossLotteryDialog = new LossLotteryDialog(getContext());
        if (response.lotteryCcount < 1) {
            lossLotteryDialog.setLotteryAgainBtnUnable();
        }
        //点击再来一次
        lossLotteryDialog.setLossLotteryListener(new LossLotteryDialog.LossLotteryListener() {
            @Override
            public void lotteryAgain() {
                holdPositionLotteryFragmentPresenter.doLottery();
            }
        });
        lossLotteryDialog.show();
    }



    /**
     * Gives every row the shared config and the latest quote for its category, then posts a single
     * full notifyDataSetChanged to mHandler. A row whose category has no quote yet gets null. With
     * no rows nothing is posted. It runs after each successful load and on every incoming quote,
     * so each quote redraws the whole list.
     */
    private void triggerDataSetChanged(){
        List<HoldPosition> dataList = adapter.getData();
        if (dataList != null && !dataList.isEmpty()) {
            //设置持仓配置
            for (HoldPosition holdPosition : dataList) {
                holdPosition.orderConfigBean = config;
                holdPosition.quote = quoteMap.get(TradeService.getCategoryId(holdPosition.ID));
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick(R.id.contact_service)
    public void contactServer(View v) {
        // Opens customer chat from the host activity.
        ChatService.getInstance().start(getBaseActivity());
    }

    @Override
    public void showProgress() {
        //显示加载中动图
        loadingView.setVisibility(View.VISIBLE);
        // Loading hides the empty, content and error views together, so a stale state never shows
        // under the loading view.
        view_empty.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        //隐藏加载中动图
        loadingView.setVisibility(View.GONE);
        // Only the content view comes back; the empty and error views are left for loadData's
        // callbacks to set.
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 接收抽奖开始、抽奖次数变化和抽奖结束事件，显示or隐藏加载中布局
     */
    @Override
    public void onEvent(EventEmitter.EventKey ek, Object obj) {
        // START_LOTTERY covers the screen with empty_view plus the loading view, and END_LOTTERY
        // removes both.
        if (ek == YGEvent.START_LOTTERY) {
            //显示加载
            empty_view.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else if (ek == YGEvent.LOTTERY_COUNT_CHANGE) {
            // The count comes from the presenter's latest draw result, not from the event payload.
            // A positive count updates the label, and zero or less hides the entry. The prize
            // count is always forwarded to the host here, unlike in loadLotteryCount.
            if (holdPositionLotteryFragmentPresenter != null) {
                LotteryResultBean response = holdPositionLotteryFragmentPresenter.getLotteryResult();
                int lotteryCcount = response.lotteryCcount;
                if (lotteryCcount > 0) {
                    tv_draw_lottery_count.setText(String.valueOf(lotteryCcount));
                } else {
                    rl_draw_lottery.setVisibility(View.GONE);

                }
                setPrizeCount(response.prizeCount);
            }
        } else if (ek == YGEvent.END_LOTTERY) {
            //隐藏加载
            empty_view.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the given list in place by HPID in descending order and returns that same list; a null
     * list returns a new empty list instead. HPID is compared as a String, so "300" comes before
     * "200", and a null HPID makes compareTo throw.
     */
    public static List<HoldPosition> sortOrderList(List<HoldPosition> orderList) {
        if (orderList == null) {
            orderList = new ArrayList<>();
        } else {
            // This system property applies to the whole process, not only to this sort, and it is
            // set again on every call.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(orderList, new Comparator<HoldPosition>() {
                @Override
                public int compare(HoldPosition o1, HoldPosition o2) {
                    return -o1.HPID.compareTo(o2.HPID);
                }
            });
        }
        return orderList;
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Cast needed by the contract's callers; the host must be a BaseActivity.
        return (BaseActivity) getActivity();
    }


    @Override
    public void onNewQuote(Quote data) {
        // Replaces any earlier quote for this category, then every row is refreshed, not only the
        // rows in that category.
        quoteMap.put(data.category.id,data);
        triggerDataSetChanged();
    }
}
