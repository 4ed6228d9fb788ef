/*
 * Drives a buy screen: it streams quotes for supported categories to the view, loads account info
 * and order configuration, and submits market or limit orders over the trading socket API. The
 * constructor registers the quote listener, whose callbacks are re-posted to the main-thread
 * handler. loadUserInfoAndConfig fires two independent requests; each stores its result and calls
 * OnGetUserAndConfigData, which notifies the view only once both are non-null. The submit methods
 * build a JSON order and map reply code 0 to success and any other code to the server's message.
 */
package com.dx168.epmyg.presenter.impl;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.presenter.contract.IBuyContract;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyPresenter extends BasePresenter implements IBuyContract.IBuyPresenter, Constants {
    private final IBuyContract.IBuyView iBuyView;
    /**
     * Cached market-open state. It is updated later by the TradeService listener registered in
     * getOpenNotice, and is false until then.
     */
    private boolean isOpen;
    private String callback_number;
    private UserInfo userInfo;
    /**
     * userInfo and orderConfigBean start null and are set only by successful replies. While either
     * is null, the success callback is held back.
     */
    private OrderConfigBean orderConfigBean;

    public BuyPresenter(IBuyContract.IBuyView view) {
        super(view);
        this.iBuyView = view;
        QuoteProvider.getInstance().register(this, TradeService.getSupportCategoryIds(), new OnQuoteListener() {
            @Override
            public void onNewQuote(final Quote quote) {
                // Posting to the main-thread handler keeps view updates on the UI thread, whatever
                // thread delivers the quote.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iBuyView.onNewQuote(quote);
                    }
                });
            }
        });
    }

    @Override
    public void loadUserInfoAndConfig() {

        // 请求账户信息和下单配置
        YGApi.get().accountInfo().subscribe(new YGResponseHandler<UserInfo>() {
            @Override
            public void onSuccess(TradeCmd cmd, int code, String msg, UserInfo accountInfo) {
                // Socket replies use code 0 for success, whereas the HTTP subscribers in the other
                // presenters use 1.
                if (code == 0) {
                    BuyPresenter.this.userInfo = accountInfo;
                    OnGetUserAndConfigData();
                } else {
                    // Each request reports its own error, so the view can receive
                    // onUserAndConfigError twice when both requests fail.
                    iBuyView.onUserAndConfigError(msg);
                }
            }

            @Override
            public void onFailure(TradeCmd cmd, Throwable throwable) {
                iBuyView.onUserAndConfigError("网络异常");
            }
        });
        YGApi.get().orderAllConfig().subscribe(new YGResponseHandler<OrderConfigBean>() {
            @Override
            public void onSuccess(TradeCmd cmd, int code, String msg, OrderConfigBean accountInfo) {
                if (code == 0) {
                    BuyPresenter.this.orderConfigBean = accountInfo;
                    OnGetUserAndConfigData();
                } else {
                    iBuyView.onUserAndConfigError(msg);
                }
            }

            @Override
            public void onFailure(TradeCmd cmd, Throwable throwable) {
                iBuyView.onUserAndConfigError("网络异常");
            }
        });
    }

    /**
     * userInfo 和 Config信息都已获取时通知界面
     */
    private void OnGetUserAndConfigData() {
        // Whichever reply arrives second triggers the notification. On a repeated load, the first
        // reply to arrive already sees the other field from the earlier load and notifies at once.
        if (userInfo != null && orderConfigBean != null) {
            iBuyView.onUserAndConfigSuccess(userInfo, orderConfigBean);
        }
    }


    /**
     * 发起市价单
     *
     * @param openType          买入类型（0 ：买 ， 1 ：卖）
     */
    @Override
    public void submitMarketBuyOrder(String currentCategoryId, int openType, double currentAskPrice, double currentBidPrice, MarketConfirmSubmit submitData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", TradeUtil.getTradeProductId(currentCategoryId));
            // openType 0 buys at the ask price with dir 1, and openType 1 sells at the bid price
            // with dir 2. For example, openType 0 with ask 250.5 sends dir 1 and price 250.5. Any
            // other openType leaves both dir and price out of the order.
            if (openType == 0) {
                jsonObject.put("dir", 1);
                jsonObject.put("price", currentAskPrice);
            } else if (openType == 1) {
                jsonObject.put("dir", 2);
                jsonObject.put("price", currentBidPrice);
            }
            // qty is fixed at 1. The order's size comes from submitData.weight, and pt takes
            // submitData.pointCha.
            jsonObject.put("qty", 1);
            jsonObject.put("weight", submitData.weight);
            jsonObject.put("pt", submitData.pointCha);
            jsonObject.put("yg_trade_key", "market");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YGApi.get().OpenMarketOrder(jsonObject).subscribe(new YGResponseHandler<String>() {
            @Override
            public void onFailure(TradeCmd cmd, Throwable throwable) {
                iBuyView.onSubmitMarketError("网络异常");
            }

            @Override
            public void onSuccess(TradeCmd cmd, int code, String msg, String resultDat) {
                if (code == 0) {
                    iBuyView.onSubmitMarketSuccess();
                } else {
                    iBuyView.onSubmitMarketError(msg);
                }
            }
        });
    }


    /**
     * 提交限价单
     */
    @Override
    public void submitLimitBuyOrder(String currentCategoryId, int openType, final LimitPriceSubmit submitData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", TradeUtil.getTradeProductId(currentCategoryId));
            // Limit orders carry EType 1 and take no price from the quote. The limit, take-profit
            // and stop-loss prices all come from submitData.
            jsonObject.put("EType", 1);
            if (openType == 0) {
                jsonObject.put("dir", 1);
            } else if (openType == 1) {
                jsonObject.put("dir", 2);
            }
            jsonObject.put("qty", 1);
            jsonObject.put("price", submitData.limitPrice);
            jsonObject.put("TPPrice", submitData.stopWinPrice);
            jsonObject.put("SLPrice", submitData.stopLossPrice);
            jsonObject.put("weight", submitData.weight);
            jsonObject.put("yg_trade_key", "limit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YGApi.get().openLimitOrder(jsonObject).subscribe(new YGResponseHandler<JSONObject>() {
            @Override
            public void onFailure(TradeCmd cmd, Throwable throwable) {
                iBuyView.onSubmitLimitError("网络异常");
            }

            @Override
            public void onSuccess(TradeCmd cmd, int code, String msg, JSONObject resultDat) {
                if (code == 0) {
                    iBuyView.onSubmitLimitSuccess();
                } else {
                    iBuyView.onSubmitLimitError(msg);
                }
            }
        });
    }


    @Override
    public String getCallNumber() {
        // The value is read from online config once and then cached. A null result causes a fresh
        // lookup on the next call.
        if (callback_number == null) {
            callback_number = OnlineConfigAgent.getInstance().getConfigParams(iBuyView.getBaseActivity(), "callback_number");
        }
        return callback_number;
    }

    @Override
    public boolean getOpenNotice() {
        // Returns the cached value immediately, because the listener only updates isOpen later.
        // The first call therefore returns false, and a new listener is registered on every call
        // while the market is reported closed.
        if (!isOpen) {
            TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
                @Override
                public void onGetMarketState(boolean open) {
                    BuyPresenter.this.isOpen = open;
                }
            });
        }
        return isOpen;
    }


}
