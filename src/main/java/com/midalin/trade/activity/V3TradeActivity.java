/*
 * The trade hub. It shows the cached holdings in a list under a two-page header, wires the drawer
 * menu's buttons to TradeClickListener, and starts a WarningManager whose messages go to
 * TradeMessageHandler. Each onResume asks for the holdings again under HOLD_DETAIL and refreshes
 * the trade session. onFinish parses the holdings into the cache, and quoAction then redraws the
 * list from it; the "v3_quotationUpdate" broadcast triggers the same redraw. requestMoneyUserinfo
 * and the MONEY_USERINFO reply choose which funds screen opens.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.Portfolio;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.HoldListAdapter;
import com.midalin.trade.adapter.ViewPagerAdapter;
import com.midalin.trade.control.TradeSessionManager;
import com.midalin.trade.control.WarningManager;
import com.midalin.trade.utils.DialogToastUtils;
import com.midalin.trade.utils.DialogUtils;
import com.midalin.trade.view.V3MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade hub: the held positions (each row opens four actions), a header whose tap switches
 * both the header and the rows between their two pages of figures, and the drawer menu that leads
 * to every other screen of the module. It refreshes the holdings on each quote update, raises the
 * warnings' toasts, and asks for the institution notices of a new session.
 */
public class V3TradeActivity extends V3BaseActivity implements FinishListener {

    /**
     * The tokens that tell onFinish which request a reply belongs to.
     */
    private static final int HOLD_DETAIL = 0;
    private static final int MONEY_USERINFO = 1;

    /**
     * Set when the module opened straight into trading (already logged in).
     */
    public static boolean isLogin;

    /**
     * Set when the module opened on the login screen; the hub then shows the previous login once.
     */
    public static boolean isShowLogin;

    /**
     * Closing the drawer goes to DrawerCloseListener.
     */
    SlidingDrawer drawer;
    /**
     * The page of figures shown: 0 or 1.
     */
    int index;
    /**
     * Kept so quoAction can give it the fresh cached list.
     */
    HoldListAdapter listAdapter;
    V3MyViewPager viewPager;

    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_trade);
        // The sender returns replies to this screen's onFinish.
        conn = new HttpSender(this);
        TradeClickListener clickListener = new TradeClickListener(this);
        int[] ids = {R.id.menu_btn, R.id.cancel, R.id.delist_button, R.id.buy_back_button, R.id.inqure_button,
                R.id.in_out_money_button, R.id.report_button, R.id.account_button, R.id.info_button,
                R.id.goods_info_button, R.id.more_button, R.id.heard_layout};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        drawer = (SlidingDrawer) v(R.id.drawer);
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

        viewPager = (V3MyViewPager) v(R.id.viewpager);
        // The header pages come from headerPages, the same two pages the index field switches
        // between.
        viewPager.setAdapter(new ViewPagerAdapter(headerPages(), this));
        // The list starts from the cache as it stands; the holdings request in onResume fills it
        // afterwards.
        listAdapter = new HoldListAdapter(this, AppCache.getInstance().getQuoteSection().getItems());
        ((ListView) v(R.id.list_view)).setAdapter(listAdapter);

        // The handler is bound to the main thread's looper, so TradeMessageHandler can show toasts
        // from warning messages.
        new WarningManager(new Handler(new TradeMessageHandler(this)), this);
        // Quote updates arrive on this action, and the base class can route them to quoAction.
        registerBoradcastReceiver("v3_quotationUpdate");
        registerBoradcastReceiver("v3_finish");
        // The flag is cleared before the dialog shows, so the previous login appears only once per
        // login.
        if (isShowLogin) {
            isShowLogin = false;
            ResponseData session = AppCache.getInstance().getQuoteCache();
            DialogUtils.showMessage(getString(R.string.v3_loginalert_alert, session.getServerTime(),
                    session.getSessionKey(), session.getStatus()), this);
        }
    }

    /**
     * The column titles of the two pages, in the order the rows show their figures.
     */
    private List<View> headerPages() {
        // Each inner array is one header page, with its three titles in the order of text_one to
        // text_three.
        int[][] titles = {
                {R.string.v3_direct, R.string.v3_hold_listing_amount,
                        R.string.v3_floating_profit_and_loss},
                {R.string.v3_hold_listing_price, R.string.v3_open_listing_price,
                        R.string.v3_refer_trade_price}};
        List<View> pages = new ArrayList<View>();
        for (int[] page : titles) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.v3_listing_list_item_viewpager_item5, null);
            ((TextView) view.findViewById(R.id.text_one)).setText(page[0]);
            ((TextView) view.findViewById(R.id.text_two)).setText(page[1]);
            ((TextView) view.findViewById(R.id.text_three)).setText(page[2]);
            pages.add(view);
        }
        return pages;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, so the holdings are fresh after any other screen
        // returns here.
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingDetailQuery("", "", "10000"),
                AppConfig.sessionId, HOLD_DETAIL);
        // The session refresh runs in parallel with the holdings request.
        TradeSessionManager.getInstance().refresh(this);
    }

    /**
     * Asks for the funds password and bank accounts; the funds hub opens when a funds password is
     * set, and the screen that sets the first one otherwise.
     */
    void requestMoneyUserinfo() {
        showDialog();
        // The reply comes back under MONEY_USERINFO, which ends the dialog started here.
        conn.sendAsyncConditional(MoneyRequest.buildUserInfoQuery(), AppConfig.deviceId, MONEY_USERINFO);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        // Unknown tokens are ignored.
        switch (token) {
            case HOLD_DETAIL:
                if (success) {
                    // A failed holdings request is ignored, and the list keeps what it showed.
                    ResponseParser.parseQuoteList(response);
                    quoAction();
                }
                break;
            case MONEY_USERINFO:
                dismissDialog();
                if (!success) {
                    showNetError();
                    break;
                }
                // The parser's result is cast to Portfolio, the type this branch reads.
                Portfolio userInfo = (Portfolio) MoneyResponseParser.parseFundsPasswordAndBanks(response);
                if (userInfo.getCode() == 0) {
                    AppCache.getInstance().setPortfolioCache(userInfo);
                    // An account id of "1" opens the funds hub, and any other value opens the
                    // first funds password screen.
                    startActivity(new Intent(this, "1".equals(userInfo.getAccountId())
                            ? V3MoneyMangerActivity.class : V3CapitalPasswordInitActivity.class));
                } else {
                    DialogToastUtils.showToast(this, userInfo.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Quotes or holdings changed: the rows show the cached holdings again.
     */
    @Override
    public void quoAction() {
        // The adapter gets the cache's current list before it is told to redraw, so rows match the
        // latest parse.
        listAdapter.setItems(AppCache.getInstance().getQuoteSection().getItems());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
