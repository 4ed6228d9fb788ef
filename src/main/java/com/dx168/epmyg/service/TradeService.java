/*
 * Keeps a process-wide cache of trade account data and pushes asset, profit and market-open state
 * to registered listeners. init wires it to login and logout events, quote updates, server push
 * notifications and a socket interceptor. Each of these sources refreshes DataManager's order
 * config, user info or held positions, or the local quote map, and then reposts listener callbacks
 * through the handler. Amount and profit figures are reported only while a trade login is active
 * and the data they need has arrived; otherwise listeners get a disabled callback with null
 * values. init must run before any of this happens.
 */
package com.dx168.epmyg.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import bizsocket.core.Interceptor;
import bizsocket.core.RequestContext;
import bizsocket.core.ResponseHandler;
import bizsocket.tcp.Packet;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.dialog.TradeLoginDialog;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGProtocolUtil;
import com.dx168.ygsocket.YGResponseHandler;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TradeService extends TradeUtil implements EventEmitter.OnEventListener ,Constants, OnQuoteListener{
    /**
     * Created eagerly when the class loads, so the Handler field is created then and binds to the
     * Looper of the thread that first touches the class.
     */
    private static final TradeService instance = new TradeService();

    public static TradeService getInstance() {
        return instance;
    }

    /**
     * Keyed by a caller-chosen group object; registering again with the same group replaces its
     * earlier listener, and the concurrent map lets the callback loops iterate while other code
     * registers.
     */
    private final Map<Object ,OnGetAssetsListener> mListenerMap = new ConcurrentHashMap<Object ,OnGetAssetsListener>();
    private final Map<Object ,OnGetMarketStateListener> mMarketStateMap = new ConcurrentHashMap<Object ,OnGetMarketStateListener>();
    /**
     * Holds only the latest quote per category id; each new quote for a category overwrites the
     * previous one.
     */
    private final Map<String ,Quote> mQuoteMap = Collections.synchronizedMap(new HashMap<String ,Quote>());
    /**
     * Three states: null means no market status has arrived since startup or the last logout, and
     * callbacks are skipped while it is null.
     */
    private Boolean mOpenMarket;
    private final Handler handler = new Handler();

    private TradeService() {
    }

    public void init() {
        EventEmitter.getDefault().register(this ,YGEvent.TRADE_LOGIN ,this);
        EventEmitter.getDefault().register(this ,YGEvent.TRADE_LOGOUT ,this);
        EventEmitter.getDefault().register(this ,YGEvent.LOGOUT ,this);

        QuoteProvider.getInstance().register(this, getSupportCategoryIds(), this);

        registerAllNotify();

        // The interceptor never consumes a packet, because both hooks return false, so normal
        // response handling still runs after it.
        YGFacade.getInstance().getBizSocket().getInterceptorChain().addInterceptor(new Interceptor() {
            @Override
            public boolean postRequestHandle(RequestContext context) throws Exception {
                return false;
            }

            @Override
            public boolean postResponseHandle(int tag ,Packet packet) throws Exception {
                // Only successful responses to order, close, limit revoke, pay push or withdrawal
                // commands trigger a reload, since those change balances or positions.
                if ((packet.getCommand() == TradeCmd.OPENMARKETORDER.getValue() ||
                        packet.getCommand() == TradeCmd.OPENLIMITORDER.getValue() ||
                        packet.getCommand() == TradeCmd.CLOSEMARKETORDER.getValue() ||
                        packet.getCommand() == TradeCmd.LIMITCLOSEPOSITION.getValue() ||
                        packet.getCommand() == TradeCmd.LIMITREVOKE.getValue() ||
                        packet.getCommand() == TradeCmd.PAYPUSH.getValue() ||
                        packet.getCommand() == TradeCmd.WITHDRAWTOBACKCARD.getValue()
                ) &&
                        YGProtocolUtil.isSuccessResponsePacket(packet)
                        ) {
                    Logger.d("重新加载下单配置,持单列表,用户信息");
                    TradeService.getInstance().loadAboutTradeInfo();
                    EventEmitter.getDefault().emit(YGEvent.TRADE_DATA_CHANGE);
                }
                return false;
            }
        });
    }

    @Override
    public void onEvent(EventEmitter.EventKey key ,Object obj) {
        if (key == YGEvent.TRADE_LOGIN) {
            Logger.d("trade account login....");
            // The cache is cleared before reloading so that listeners never mix the previous
            // account's data with the new one; until user info arrives, isAmountEnable is false
            // and listeners see the disabled state.
            clearCache();
            loadAboutTradeInfo();
        } else if (key == YGEvent.LOGOUT || key == YGEvent.TRADE_LOGOUT) {
            // Listeners are re-evaluated so they can switch to the disabled state once the login
            // checks fail; the cached DataManager data itself is not cleared here.
            triggerAssetsCallbacks();
            // Resetting to null makes the next status push notify listeners even if the value is
            // unchanged.
            mOpenMarket = null;
            Logger.d("user logout....");
        }
    }

    public void clearCache() {
        DataManager.getInstance().setOrderConfigBean(null);
        DataManager.getInstance().setUserInfo(null);
        DataManager.getInstance().setOrderList(null);
    }

    private void registerAllNotify() {
        YGFacade.getInstance().registerNotify(this ,TradeCmd.MARKETSTATUS ,mMarketStateResponseHandler);
        YGFacade.getInstance().registerNotify(this ,TradeCmd.ORDERALLCONFIG ,mConfigResponseHandler);
        YGFacade.getInstance().registerNotify(this ,TradeCmd.ACCOUNTINFO ,mUserResponsehandler);
        YGFacade.getInstance().registerNotify(this ,TradeCmd.POSITIONORDER ,mOrderListResponseHandler);
        YGFacade.getInstance().registerNotify(this ,TradeCmd.LIMITORDER ,mKillOrderResponseHandler);
    }

    /**
     * All four requests are sent independently and their responses may arrive in any order; only
     * the user info and position handlers refresh listeners, while the config handler just stores
     * its result and the limit order handler only logs.
     */
    public void loadAboutTradeInfo() {
        Logger.d("预加载交易相关数据");
        YGApi.get().orderAllConfig().subscribe(mConfigResponseHandler);
        YGApi.get().accountInfo().subscribe(mUserResponsehandler);
        YGApi.get().positionOrder().subscribe(mOrderListResponseHandler);
        YGApi.get().limitOrder().subscribe(mKillOrderResponseHandler);
    }

    @Override
    public void onNewQuote(Quote quote) {
        if (quote != null) {
            // Every accepted quote triggers a full refresh of all asset listeners, so each quote
            // posts one runnable per registered listener.
            mQuoteMap.put(quote.category.id ,quote);
            triggerAssetsCallbacks();
        }
    }

    /**
     * Both arguments are required, and the new listener is called synchronously on the calling
     * thread with the current state before this method returns.
     */
    public void register(Object group ,OnGetAssetsListener listener) {
        if (group == null) {
            throw new IllegalArgumentException("group can not be null!");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null!");
        }

        mListenerMap.put(group ,listener);

        triggerAssetsCallback(listener);
    }

    /**
     * Callbacks are posted rather than called directly, so they run on the handler's thread
     * whichever thread delivered the quote or response.
     */
    private void triggerAssetsCallbacks() {
        Collection<OnGetAssetsListener> listeners = mListenerMap.values();
        for (final OnGetAssetsListener listener : listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    triggerAssetsCallback(listener);
                }
            });
        }
    }

    /**
     * The amount and profit callbacks are decided separately, so a listener can get amounts while
     * profit is still disabled because a quote is missing.
     */
    private void triggerAssetsCallback(OnGetAssetsListener listener) {
        if (listener != null) {
            if (isAmountEnable()) {
                // isAmountEnable has already ensured that user info is non-null here.
                UserInfo userInfo = DataManager.getInstance().getUserInfo();
                //下单冻结资金 履约保证金单独 展示
                listener.onGetAmount(false ,userInfo.getAvailableBalance() ,userInfo.getFrozenAmount(),getPerformanceAmount());
            } else {
                listener.onGetAmount(true ,null ,null,null);
            }
            if (isProfitEnable()) {
                UserInfo userInfo = DataManager.getInstance().getUserInfo();
                // isProfitEnable guarantees that a quote exists for every held position before the
                // profit is summed.
                BigDecimal totalProfit = TradeUtil.getTotalProfit(DataManager.getInstance().getOrderList() ,mQuoteMap);
                BigDecimal totalBalance = userInfo.getAvailableBalance().add(totalProfit);
                //可用资金= 可用余额+浮动盈亏-冻结保证金-履约保证金
                BigDecimal reserveAmount = userInfo.getAvailableBalance();
                // Example: available 10000, profit 250, frozen 1000, performance 500 gives a
                // reserve of 10000 + 250 - 1000 - 500 = 8750 and a totalBalance of 10250.
                reserveAmount = reserveAmount.add(totalProfit);
                reserveAmount = reserveAmount.subtract(userInfo.getFrozenAmount());
                reserveAmount = reserveAmount.subtract(userInfo.getPerformanceAmount());
                listener.onGetProfit(false ,totalProfit ,totalBalance, reserveAmount);
            } else {
                listener.onGetProfit(true ,null ,null,null);
            }
        }
    }

    /**
     * Returns null when no user info is cached; inside triggerAssetsCallback it is non-null
     * because isAmountEnable was checked first.
     */
    public BigDecimal getPerformanceAmount() {
        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        return userInfo == null ? null : userInfo.getPerformanceAmount();
    }

    /**
     * Requires either of the two trade login flags plus cached user info; both assets callbacks
     * depend on this check.
     */
    private boolean isAmountEnable() {
       return  (DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin()) &&
                DataManager.getInstance().getUserInfo() != null;
    }

    /**
     * A null position list disables profit, while an empty list passes because the loop never
     * runs.
     */
    private boolean isProfitEnable() {
        boolean result = false;

        if (isAmountEnable()) {
            List<HoldPosition> holdPositions = DataManager.getInstance().getOrderList();

            if (holdPositions == null) {
                result = false;
            } else {
                result = true;

                // every held position needs a quote before profit can be computed
                for (HoldPosition holdPosition : holdPositions) {
                    // Positions are matched to quotes by converting the position name to a
                    // category id; one unmatched position disables profit for the whole account.
                    if (!mQuoteMap.containsKey(TradeUtil.getCategoryIdByName(holdPosition.Name))) {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public static interface OnGetAssetsListener {
        /**
         * When disable is true, all the other arguments are null.
         */
        void onGetAmount(boolean disable, BigDecimal ableAMemount, BigDecimal frozenAmount ,BigDecimal dpperformance);
        void onGetProfit(boolean disable ,BigDecimal profit ,BigDecimal totalAmount,BigDecimal reserveAmount);
    }

    /**
     * If the market state is still unknown, nothing is reported at registration; the listener
     * hears about it only when a status first arrives or changes.
     */
    public void register(Object group ,OnGetMarketStateListener listener) {
        if (group == null) {
            throw new IllegalArgumentException("group can not be null!");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null!");
        }

        mMarketStateMap.put(group ,listener);

        triggerMarketStateCallback(listener);
    }

    private void triggerMarketStateCallbacks() {
        Collection<OnGetMarketStateListener> listeners = mMarketStateMap.values();
        for (final OnGetMarketStateListener listener : listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    triggerMarketStateCallback(listener);
                }
            });
        }
    }

    private void triggerMarketStateCallback(OnGetMarketStateListener listener) {
        // A null state means no status yet, so the callback is skipped rather than reporting a
        // guess.
        if (mOpenMarket != null) {
            listener.onGetMarketState(mOpenMarket);
        }
    }

    public static interface OnGetMarketStateListener{
        void onGetMarketState(boolean openMarket);
    }

    /**
     * Removes the group from both maps; runnables already posted for its listeners still run.
     */
    public void unregister(Object group) {
        mListenerMap.remove(group);
        mMarketStateMap.remove(group);
    }

    private final YGResponseHandler mConfigResponseHandler = new YGResponseHandler<OrderConfigBean>() {

        @Override
        public void onSuccess(TradeCmd command ,int code ,String msg ,OrderConfigBean response) {
            // A non-zero code is ignored and the previously stored config stays in place.
            if (code == 0) {
                DataManager.getInstance().setOrderConfigBean(response);
            }
        }

        @Override
        public void onFailure(TradeCmd command ,Throwable tr) {

        }

    };

    private final YGResponseHandler mUserResponsehandler = new YGResponseHandler<UserInfo>() {

        @Override
        public void onSuccess(TradeCmd command ,int code ,String msg ,UserInfo response) {
            // Only a zero code replaces the cached user info and refreshes listeners.
            if (code == 0) {
                Logger.d("收到用户信息");
                DataManager.getInstance().setUserInfo(response);

                triggerAssetsCallbacks();
            }
        }

        @Override
        public void onFailure(TradeCmd command ,Throwable tr) {

        }

    };

    private final YGResponseHandler mOrderListResponseHandler = new YGResponseHandler<BodyListBean<HoldPosition>>() {

        @Override
        public void onSuccess(TradeCmd command ,int code ,String msg ,BodyListBean<HoldPosition> response) {
            if (code == 0) {
                Logger.d("收到持单列表");
                // The position list is replaced wholesale with the response body, which also
                // governs whether profit can be computed.
                DataManager.getInstance().setOrderList(response.getBody());

                triggerAssetsCallbacks();
            }
        }

        @Override
        public void onFailure(TradeCmd command ,Throwable tr) {

        }

    };

    private final YGResponseHandler mKillOrderResponseHandler = new YGResponseHandler<BodyListBean<KillOrderBean>>() {

        @Override
        public void onFailure(TradeCmd command ,Throwable tr) {

        }

        @Override
        public void onSuccess(TradeCmd command ,int code ,String msg ,BodyListBean<KillOrderBean> response) {
            // The list of limit orders is only logged and is not stored anywhere.
            if (code == 0) {
                Logger.d("收到撤单列表");
            }
        }
    };

    private final ResponseHandler mMarketStateResponseHandler = new YGResponseHandler<JSONObject>() {

        @Override
        public void onFailure(TradeCmd command ,Throwable tr) {

        }

        @Override
        public void onSuccess(TradeCmd command ,int code ,String msg ,JSONObject response) {
            if (code == 0) {
                Logger.d("收到开休市状态");
                // A missing Status field reads as 0 through optInt and is treated as closed; any
                // non-zero value counts as open.
                int status = response.optInt("Status");
                boolean open = status != 0;
                // Listeners are notified only on the first value or on a change, so repeated
                // pushes with the same status stay silent.
                if (mOpenMarket == null || mOpenMarket.booleanValue() != open) {
                    mOpenMarket = Boolean.valueOf(open);
                    triggerMarketStateCallbacks();
                }
            }
        }
    };

    public static interface OnTradeLoginListener {
        void onTradeLogin();
    }

    /**
     * The listener is invoked only from the dialog's completion callback.
     */
    public void login(Context context ,final OnTradeLoginListener listener) {
        new TradeLoginDialog(context, new TradeLoginDialog.OnTradeLoginCompleteListener() {
            @Override
            public void onTradeLogin(TradeLoginDialog dialog) {
                listener.onTradeLogin();
            }
        }).show();
    }

    public Quote getLastQuote(String categoryId) {
        // A null or empty id returns null without a lookup; null is also returned when no quote
        // has arrived for that category.
        return TextUtils.isEmpty(categoryId) ? null : mQuoteMap.get(categoryId);
    }

}
