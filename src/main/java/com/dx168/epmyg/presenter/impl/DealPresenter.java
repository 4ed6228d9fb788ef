/*
 * Presenter for the deal fragment. It shares the buy screen's order submission, call-number and
 * market-state logic, and adds an asset subscription. Account info and order configuration are
 * loaded together by zipping the two socket requests, so the view receives a single success or a
 * single error for the pair. registerGetProfit listens for TradeService profit updates and posts
 * them to the main-thread handler. Every registration uses this presenter as its key, so
 * BasePresenter.destroy removes them all.
 */
package com.dx168.epmyg.presenter.impl;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.presenter.contract.IDealContract;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.dxrpc.Func2AutoMerge;
import com.dx168.framework.dxrpc.MergedList;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGMergedSubscriber;
import com.dx168.ygsocket.YGResponseHandler;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class DealPresenter extends BasePresenter implements IDealContract.IDealFragmentPresent, Constants {

    private final IDealContract.IDealFragmentView dealView;
    private String callback_number;
    private boolean isOpen;

    public DealPresenter(IDealContract.IDealFragmentView dealFragmentView) {
        super(dealFragmentView);
        this.dealView = dealFragmentView;

        QuoteProvider.getInstance().register(this, TradeService.getSupportCategoryIds(), new OnQuoteListener() {
            @Override
            public void onNewQuote(final Quote quote) {
                // Quote callbacks are re-posted so that dealView is only touched on the main
                // looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dealView.onNewQuote(quote);
                    }
                });
            }
        });
    }

    @Override
    public void loadUserInfoAndConfig() {

        // zipWith waits for both replies before calling onNext. The casts in onNext assume results
        // keep the order of the classes passed to Func2AutoMerge: UserInfo first, then
        // OrderConfigBean.
        YGApi.get().accountInfo().subscribeOn(AndroidSchedulers.mainThread())
                .zipWith(YGApi.get().orderAllConfig(), new Func2AutoMerge(UserInfo.class, OrderConfigBean.class))
                .subscribe(new YGMergedSubscriber() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error in either request ends the zipped stream with this
                        // single message.
                        dealView.onUserAndConfigError("网络异常");
                    }

                    @Override
                    public void onNext(int state, String errorMsg, MergedList results) {
                        // State 0 means both replies succeeded. Any other state shows a generic
                        // busy-server message rather than errorMsg.
                        if (state == 0) {
                            UserInfo userInfo = (UserInfo) results.get(0);
                            OrderConfigBean bean = (OrderConfigBean) results.get(1);
                            dealView.onUserAndConfigSuccess(userInfo, bean);
                        } else {
                            dealView.onUserAndConfigError("服务器开了点小差，请稍后再试");
                        }
                    }
                });
    }

    @Override
    public String getCallNumber() {
        // The value is fetched from online config once and cached. A null result is looked up
        // again on the next call.
        if (callback_number == null) {
            callback_number = OnlineConfigAgent.getInstance().getConfigParams(dealView.getBaseActivity(), "callback_number");
        }
        return callback_number;
    }

    @Override
    public boolean getOpenNotice() {
        // Unlike the buy presenter, this registers a listener on every call regardless of isOpen.
        // It returns whatever the last callback stored, which is false before any callback
        // arrives.
        TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
            @Override
            public void onGetMarketState(boolean open) {
                DealPresenter.this.isOpen = open;
            }
        });
        return isOpen;
    }

    @Override
    public void submitMarketBuyOrder(String currentCategoryId, int openType, double currentAskPrice, double currentBidPrice, MarketConfirmSubmit submitData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", TradeUtil.getTradeProductId(currentCategoryId));
            // openType 0 maps to dir 1 at the ask price and openType 1 to dir 2 at the bid price.
            // For example, openType 1 with bid 249.8 sends dir 2 and price 249.8. Other values
            // send neither field.
            if (openType == 0) {
                jsonObject.put("dir", 1);
                jsonObject.put("price", currentAskPrice);
            } else if (openType == 1) {
                jsonObject.put("dir", 2);
                jsonObject.put("price", currentBidPrice);
            }
            // Quantity is always 1. weight and pt from submitData carry the order's size and point
            // value.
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
                dealView.onSubmitMarketError("网络异常");

            }

            @Override
            public void onSuccess(TradeCmd cmd, int code, String msg, String resultDat) {
                // Reply code 0 is success. Otherwise the server's message goes straight to the
                // view.
                if (code == 0) {
                    dealView.onSubmitMarketSuccess();
                } else {
                    dealView.onSubmitMarketError(msg);
                }

            }
        });
    }

    @Override
    public void submitLimitBuyOrder(String currentCategoryId, int openType, LimitPriceSubmit submitData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", TradeUtil.getTradeProductId(currentCategoryId));
            // EType 1 marks this as a limit order. The price comes from submitData.limitPrice
            // rather than from the live quote.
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
                dealView.onSubmitLimitError("网络异常");
            }

            @Override
            public void onSuccess(TradeCmd cmd, int code, String msg, JSONObject resultDat) {
                if (code == 0) {
                    dealView.onSubmitLimitSuccess();
                } else {
                    dealView.onSubmitLimitError(msg);
                }
            }
        });
    }

    @Override
    public void registerGetProfit() {

        // The listener is keyed by this presenter, so TradeService drops it when destroy runs.
        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
            @Override
            public void onGetProfit(final boolean process,  final BigDecimal totalProfit, final BigDecimal totalBalance, BigDecimal reserveAmount) {
                // Profit updates are re-posted to the main-thread handler before reaching the
                // view. reserveAmount is not passed on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // dealView is final and assigned in the constructor, so this check matters
                        // only if a null view was passed in.
                        if (dealView != null) {
                            dealView.onGetProfit(process, totalProfit, totalBalance);
                        }
                    }
                });
            }

            @Override
            public void onGetAmount(boolean process, BigDecimal balance, BigDecimal frozenAmount, BigDecimal performanceAmount) {

            }
        });


    }


}
