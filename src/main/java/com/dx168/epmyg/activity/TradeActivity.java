/*
 * Drives the trade tabs from TradePresenter callbacks. onCreate asks for the account and order
 * config, and only when they arrive are the long and short fragments built, each with its own
 * BuyModuleBean, before the starting tab is selected. The tab group's listener sends every
 * selection through showTab, which swaps the fragments or asks the presenter for fresh positions
 * or pending orders. Incoming quotes are cached per category in quoteMap and copied, with the
 * latest config, onto every held position so the adapter can redraw the profit. Cancelling a
 * pending order talks to YGApi directly and then reloads the list through the presenter.
 */
package com.dx168.epmyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.HoldPositionAdapter;
import com.dx168.epmyg.adapter.KillOrderAdapter;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.bean.BuyModuleBean;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.fragment.DoMoreFragment;
import com.dx168.epmyg.fragment.DoShortFragment;
import com.dx168.epmyg.presenter.contract.ITradeContract;
import com.dx168.epmyg.presenter.impl.TradePresenter;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LoadingView;
import com.dx168.epmyg.view.TabGroup;
import com.dx168.epmyg.view.dialog.YGAlertDialog;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;
import com.nortevio.quotation.Quote;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The YG market's trade hub: tabs to buy long (0), sell short (1), the open positions with their
 * live profit (2) and the pending limit orders (3). The deal tabs wait for the account and order
 * config, which their fragments receive in a BuyModuleBean under "trade".
 */
public class TradeActivity extends BaseActivity implements ITradeContract.ITradeFragmentView {

    /**
     * Tab indexes as used by tab_group and showTab; tabs 0 and 1 share fl_deal_content.
     */
    public static final int TAB_DO_MORE = 0;
    public static final int TAB_DO_SHORT = 1;
    public static final int TAB_HOLD = 2;
    public static final int TAB_KILL = 3;
    private static final String EXTRA_NOTICE_FOLLOW = "notice_follow";
    /**
     * Product sent to both deal fragments as BuyModuleBean.productType.
     */
    private static final String DEFAULT_CATEGORY_ID = "PMEC.GDAG";

    TabGroup tab_group;
    View fl_deal_content;
    View include_holdposition;
    View include_killposition;
    LoadingView view_loading;
    ErrorView view_error;
    TextView tv_current_fund;
    TextView tv_float_profit;
    TextView view_empty_hold;
    TextView view_empty_kill;
    RecyclerView rc_hold;
    TextView tv_frozen;
    RecyclerView rc_kill;

    private TradePresenter presenter;
    private NoticeFollow noticeFollow;
    private DoMoreFragment doMoreFragment;
    private DoShortFragment doShortFragment;
    /**
     * Latest order config. Both the account load and each positions load replace it, and
     * updateHoldQuotes copies it onto every held position.
     */
    private OrderConfigBean config;
    private final HoldPositionAdapter holdAdapter = new HoldPositionAdapter();
    private final KillOrderAdapter killAdapter = new KillOrderAdapter();
    /**
     * Newest quote per category id. A category that has sent no quote yet has no entry, so its
     * positions carry null.
     */
    private final Map<String, Quote> quoteMap = new HashMap<>();

    /**
     * Opens the hub on the given tab; a follow notice opens the deal tabs with its call list.
     */
    public static void startTradeActivity(Context context, int openType, NoticeFollow noticeFollow) {
        Intent intent = new Intent(context, TradeActivity.class);
        intent.putExtra("open_type", openType);
        intent.putExtra(EXTRA_NOTICE_FOLLOW, noticeFollow);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        ButterKnife.bind(this);
        // Null when the screen is started without a follow notice, which makes getBundle set
        // isCallList to false.
        noticeFollow = getIntent().getParcelableExtra(EXTRA_NOTICE_FOLLOW);
        initLists();
        presenter = new TradePresenter(this);
        addPresenter(presenter);
        // From here on, profit updates reach onGetProfit for the header.
        presenter.registerGetProfit();
        // The listener is set before the account load starts, so the setCheckedIndex reached from
        // onUserAndConfigSuccess is heard and shows the tab.
        tab_group.setOnCheckedChangeListener(new TabGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index) {
                showTab(index);
            }
        });
        showProgress();
        presenter.loadUserInfoAndConfig();
    }

    private void initLists() {
        rc_hold.setLayoutManager(new LinearLayoutManager(this));
        rc_hold.setAdapter(holdAdapter);
        rc_hold.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in the adapter's current data by the clicked position.
                HoldPosition obj = holdAdapter.getData().get(position);
                if (view.getId() == R.id.tv_close_market) {
                    Intent intent = new Intent(TradeActivity.this, MarketPriceSellActivity.class);
                    intent.putExtra("obj", obj);
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_close_limit) {
                    Intent intent = new Intent(TradeActivity.this, LimitSellActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj", obj);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
        rc_kill.setLayoutManager(new LinearLayoutManager(this));
        rc_kill.setAdapter(killAdapter);
        rc_kill.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a row's cancel button reacts; other child clicks are ignored.
                if (view.getId() == R.id.tv_kill_order) {
                    killOrder(killAdapter.getData().get(position));
                }
            }
        });
    }

    /**
     * Selects a tab from the code, as the deal tabs do after an order went through.
     */
    public void setCheckedTableInner(int index) {
        // The tab group tells its listener only of a change, so the current tab is shown here.
        if (tab_group.getCurrentIndex() == index) {
            showTab(index);
        } else {
            tab_group.setCheckedIndex(index);
        }
    }

    /**
     * Shows the tab's content; the positions and pending orders are loaded again each time.
     */
    private void showTab(int index) {
        // The containers switch first, so a deal tab chosen before the fragments exist still shows
        // its empty container.
        fl_deal_content.setVisibility(index == TAB_DO_MORE || index == TAB_DO_SHORT ? View.VISIBLE : View.GONE);
        include_holdposition.setVisibility(index == TAB_HOLD ? View.VISIBLE : View.GONE);
        include_killposition.setVisibility(index == TAB_KILL ? View.VISIBLE : View.GONE);
        if (index == TAB_DO_MORE || index == TAB_DO_SHORT) {
            if (doMoreFragment == null) {
                // The fragments exist only after the account and config have loaded;
                // onUserAndConfigSuccess selects the tab again once they do.
                return;
            }
            Fragment shown = index == TAB_DO_MORE ? doMoreFragment : doShortFragment;
            Fragment hidden = index == TAB_DO_MORE ? doShortFragment : doMoreFragment;
            // Hiding one fragment and showing the other keeps both alive, with their typed input,
            // across tab switches. commitAllowingStateLoss does not throw when the state was
            // already saved, but the change is then lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commitAllowingStateLoss();
        } else if (index == TAB_HOLD) {
            // Positions and pending orders are fetched again on every visit, so switching away and
            // back shows fresh data.
            presenter.loadHoldPositionAndConfig();
        } else if (index == TAB_KILL) {
            presenter.loadKillOrderList();
        }
    }

    @Override
    public void onUserAndConfigSuccess(UserInfo userInfo, OrderConfigBean orderConfigBean) {
        // The config is kept even on a reload that finds the fragments already built.
        config = orderConfigBean;
        hideProgress();
        // The fragments are made once; a later reload keeps them and their input.
        if (doMoreFragment == null) {
            doMoreFragment = new DoMoreFragment();
            doMoreFragment.setArguments(getBundle(userInfo, orderConfigBean));
            doShortFragment = new DoShortFragment();
            doShortFragment.setArguments(getBundle(userInfo, orderConfigBean));
            // Fragments restored after recreation are replaced.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            removeRestored(ft, "more");
            removeRestored(ft, "short");
            ft.add(R.id.fl_deal_content, doMoreFragment, "more")
                    .add(R.id.fl_deal_content, doShortFragment, "short")
                    .hide(doShortFragment)
                    .commitAllowingStateLoss();
            // Goes through setCheckedTableInner so the starting tab's content is shown even when
            // it is already the group's current index.
            setCheckedTableInner(openType);
        }
    }

    private Bundle getBundle(UserInfo userInfo, OrderConfigBean orderConfigBean) {
        // Each call builds a new bean and Bundle, so the two fragments never share one argument
        // object.
        BuyModuleBean bean = new BuyModuleBean();
        bean.productType = DEFAULT_CATEGORY_ID;
        bean.userInfo = userInfo;
        bean.config = orderConfigBean;
        bean.noticeFollow = noticeFollow;
        // A follow notice turns the deal screens into its call list.
        bean.isCallList = noticeFollow != null;
        Bundle bundle = new Bundle();
        bundle.putParcelable("trade", bean);
        return bundle;
    }

    @Override
    public void onUserAndConfigError(String errMsg) {
        // Once the fragments exist, a failed reload is dropped without an error view or toast, and
        // the deal tabs stay as they were.
        if (doMoreFragment == null) {
            showErrorView();
            showShortToast(errMsg);
        }
    }

    @Override
    public void onHoldPositionListEmpty() {
        // Clearing the data means updateHoldQuotes finds no rows, so later quotes redraw nothing.
        holdAdapter.setNewData(null);
        rc_hold.setVisibility(View.GONE);
        view_empty_hold.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHoldPositionAndConfigSuccess(OrderConfigBean orderConfigBean, List<HoldPosition> allHoldPositions) {
        config = orderConfigBean;
        rc_hold.setVisibility(View.VISIBLE);
        view_empty_hold.setVisibility(View.GONE);
        // The data is set before updateHoldQuotes runs. That call then writes the new config and
        // any cached quotes onto the new rows at once, instead of waiting for the next quote.
        holdAdapter.setNewData(allHoldPositions);
        updateHoldQuotes();
    }

    @Override
    public void onHoldPositionAndConfigError(String errMsg) {
        showShortToast(errMsg);
    }

    /**
     * Each quote updates the profit of the positions of its category.
     */
    @Override
    public void onNewQuote(Quote quote) {
        // Only the newest quote per category id is kept; an older one is overwritten.
        quoteMap.put(quote.category.id, quote);
        updateHoldQuotes();
    }

    private void updateHoldQuotes() {
        List<HoldPosition> dataList = holdAdapter.getData();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (HoldPosition holdPosition : dataList) {
            holdPosition.orderConfigBean = config;
            // A position's ID is mapped to its category id to find the quote; if no quote has
            // arrived yet, the row gets null.
            holdPosition.quote = quoteMap.get(TradeUtil.getCategoryId(holdPosition.ID));
        }
        // The whole list redraws on every quote.
        holdAdapter.notifyDataSetChanged();
    }

    /**
     * calc true means the assets are still being worked out, so placeholders are shown.
     */
    @Override
    public void onGetProfit(boolean calc, BigDecimal profit, BigDecimal percent) {
        if (calc) {
            tv_current_fund.setText("-.--");
            tv_float_profit.setText("-.--");
            return;
        }
        // The first text view shows the percent value, not an amount.
        tv_current_fund.setText(FormatUtil.double2Str(percent.doubleValue()));
        // The colour follows the sign: zero or a gain is red, a loss is green. For example, -12.5
        // shows green text of -12.5.
        tv_float_profit.setTextColor(getResources().getColor(profit.signum() >= 0 ? R.color.red : R.color.green));
        // A profit of exactly zero shows the placeholder instead of a number, though still in red.
        tv_float_profit.setText(profit.signum() != 0 ? FormatUtil.double2Str(profit.doubleValue()) : "-.--");
    }

    @Override
    public void onKillOrderSuccess(List<KillOrderBean> orders) {
        rc_kill.setVisibility(View.VISIBLE);
        view_empty_kill.setVisibility(View.GONE);
        killAdapter.setNewData(orders);
        // Sums the frozen margin of every pending order; orders of 100 and 50.5 show 150.5.
        double totalFreezeDeposit = 0;
        for (KillOrderBean order : orders) {
            totalFreezeDeposit += order.FreeszMargin;
        }
        tv_frozen.setText(FormatUtil.double2Str(totalFreezeDeposit));
    }

    @Override
    public void onKillOrderEmpty() {
        killAdapter.setNewData(null);
        rc_kill.setVisibility(View.GONE);
        view_empty_kill.setVisibility(View.VISIBLE);
        // With no pending orders, the frozen total reads as the formatted zero.
        tv_frozen.setText(FormatUtil.double2Str(0));
    }

    @Override
    public void onKillOrderError(String errMsg) {
        showShortToast(errMsg);
    }

    /**
     * Cancels a pending order once the user confirms, then lists the pending orders again.
     */
    private void killOrder(final KillOrderBean data) {
        final YGAlertDialog alertDialog = new YGAlertDialog(this);
        alertDialog.setTitle("确认撤单");
        alertDialog.setMessage("是否确认撤单?");
        alertDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request is sent, and the loading dialog covers the
                // wait.
                alertDialog.dismiss();
                JSONObject params = new JSONObject();
                try {
                    params.put("OrderID", data.OrderID);
                    params.put("ID", data.ID);
                    params.put("Type", data.LimitType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showLoadingDialog();
                YGApi.get().killOrder(params).subscribe(new YGResponseHandler<JSONObject>() {
                    @Override
                    public void onSuccess(TradeCmd command, int retCode, String retMsg, JSONObject response) {
                        hideLoadingDialog();
                        // Only a return code of 0 counts as cancelled, and the list is then
                        // reloaded so the cancelled order disappears. Any other code shows the
                        // server's message.
                        if (retCode == 0) {
                            showShortToast("撤销成功");
                            presenter.loadKillOrderList();
                        } else {
                            showShortToast(retMsg);
                        }
                    }

                    @Override
                    public void onFailure(TradeCmd command, Throwable e) {
                        hideLoadingDialog();
                        showShortToast(e.getMessage());
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Retry after the account or config could not be loaded.
     */
    public void viewError(View view) {
        // Repeats the request from onCreate; if the fragments were not built yet, a success builds
        // them.
        showProgress();
        presenter.loadUserInfoAndConfig();
    }

    public void contactServer(View view) {
        // Starts the support chat with this screen as its context.
        ChatService.getInstance().start(this);
    }
}
