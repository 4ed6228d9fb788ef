/*
 * Loads account info, order configuration, open positions and limit orders over the socket API for
 * a trade fragment. Each loader sends two requests at once and joins them through shared fields.
 * Each success stores its result and calls a gate method, which reaches the view only once both
 * fields are non-null. Quote and profit callbacks are re-posted through handler before touching
 * the view. Two static helpers sort position and limit-order lists in place, by descending ID.
 */
package com.dx168.epmyg.presenter.impl;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.presenter.contract.ITradeContract;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.TradeService;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TradePresenter extends BasePresenter implements ITradeContract.ITradeFragmentPresent, Constants {
    private final ITradeContract.ITradeFragmentView iBuyView;

    /**
     * These fields are never cleared. On a repeated load, the first response to arrive can pass
     * the gate using the other field's value from the earlier load.
     */
    private UserInfo userInfo;
    private OrderConfigBean orderConfigBean;
    private BodyListBean<HoldPosition> holdPositionBodyListBean;
    private String callback_number;
    private boolean isOpen;

    public TradePresenter(ITradeContract.ITradeFragmentView view) {
        super(view);
        iBuyView = view;
        QuoteProvider.getInstance().register(this, TradeService.getSupportCategoryIds(), new OnQuoteListener() {
            @Override
            public void onNewQuote(final Quote quote) {
                // Re-posting moves each quote onto the handler's thread before the view sees it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iBuyView.onNewQuote(quote);
                    }
                });
            }
        });
    }

    /**
     * 请求用户信息和账号配置数据
     */
    @Override
    public void loadUserInfoAndConfig() {
        // Account info and config are requested in parallel. Socket success is ret 0; otherwise
        // the server message, or a fixed text on transport failure, goes to onUserAndConfigError.
        YGApi.get().accountInfo().subscribe(new YGResponseHandler<UserInfo>() {
            @Override
            public void onSuccess(TradeCmd command, int ret, String msg, UserInfo data) {
                if (ret == 0) {
                    userInfo = data;
                    OnGetUserAndConfigData();
                } else {
                    iBuyView.onUserAndConfigError(msg);
                }
            }

            @Override
            public void onFailure(TradeCmd command, Throwable error) {
                iBuyView.onUserAndConfigError("网络异常");
            }
        });

        YGApi.get().orderAllConfig().subscribe(new YGResponseHandler<OrderConfigBean>() {
            @Override
            public void onSuccess(TradeCmd command, int ret, String msg, OrderConfigBean data) {
                if (ret == 0) {
                    orderConfigBean = data;
                    OnGetUserAndConfigData();
                } else {
                    iBuyView.onUserAndConfigError(msg);
                }
            }

            @Override
            public void onFailure(TradeCmd command, Throwable error) {
                iBuyView.onUserAndConfigError("网络异常");
            }
        });
    }

    /**
     * Runs after each success, and notifies the view only when both halves are present. For
     * example, if account info arrives first nothing happens; when the config then arrives, both
     * are set and onUserAndConfigSuccess fires.
     */
    private void OnGetUserAndConfigData() {
        if (userInfo != null && orderConfigBean != null) {
            iBuyView.onUserAndConfigSuccess(userInfo, orderConfigBean);
        }
    }

    @Override
    public void registerGetProfit() {
        // Only profit updates are forwarded; onGetAmount ignores the balance figures, and
        // reserveAmount is dropped.
        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
            @Override
            public void onGetAmount(boolean process, BigDecimal balance, BigDecimal frozenAmount, BigDecimal performanceAmount) {
            }

            @Override
            public void onGetProfit(final boolean process, final BigDecimal totalProfit, final BigDecimal totalBalance, BigDecimal reserveAmount) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (iBuyView != null) {
                            iBuyView.onGetProfit(process, totalProfit, totalBalance);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadHoldPositionAndConfig() {
        // orderConfigBean is shared with loadUserInfoAndConfig, so a config stored by either
        // loader satisfies the config half of both gates.
        YGApi.get().orderAllConfig().subscribe(new YGResponseHandler<OrderConfigBean>() {
            @Override
            public void onSuccess(TradeCmd command, int ret, String msg, OrderConfigBean data) {
                if (ret == 0) {
                    orderConfigBean = data;
                    OnGetData();
                } else {
                    iBuyView.onHoldPositionAndConfigError(msg);
                }
            }

            @Override
            public void onFailure(TradeCmd command, Throwable error) {
                iBuyView.onHoldPositionAndConfigError("网络异常");
            }
        });

        YGApi.get().positionOrder().subscribe(new YGResponseHandler<BodyListBean<HoldPosition>>() {
            @Override
            public void onSuccess(TradeCmd command, int ret, String msg, BodyListBean<HoldPosition> data) {
                if (ret == 0) {
                    holdPositionBodyListBean = data;
                    OnGetData();
                } else {
                    iBuyView.onHoldPositionAndConfigError(msg);
                }
            }

            @Override
            public void onFailure(TradeCmd command, Throwable error) {
                iBuyView.onHoldPositionAndConfigError("网络异常");
            }
        });
    }

    @Override
    public void loadKillOrderList() {
        YGApi.get().limitOrder().subscribe(new YGResponseHandler<BodyListBean<KillOrderBean>>() {
            @Override
            public void onSuccess(TradeCmd command, int ret, String msg, BodyListBean<KillOrderBean> data) {
                if (ret == 0) {
                    List<KillOrderBean> dataList = data.getBody();
                    // A null or empty body goes to onKillOrderEmpty; otherwise the list is sorted
                    // in place and that same list is passed on.
                    if (dataList == null || dataList.isEmpty()) {
                        iBuyView.onKillOrderEmpty();
                    } else {
                        sortKillOrderList(dataList);
                        iBuyView.onKillOrderSuccess(dataList);
                    }
                } else {
                    iBuyView.onKillOrderError(msg);
                }
            }

            @Override
            public void onFailure(TradeCmd command, Throwable error) {
                iBuyView.onKillOrderError("网络异常");
            }
        });
    }

    /**
     * An empty or null position list reports onHoldPositionListEmpty without passing the config,
     * even though the config is already loaded.
     */
    private void OnGetData() {
        if (orderConfigBean != null && holdPositionBodyListBean != null) {
            List<HoldPosition> dataList = holdPositionBodyListBean.getBody();
            if (dataList == null || dataList.isEmpty()) {
                iBuyView.onHoldPositionListEmpty();
            } else {
                sortOrderList(dataList);
                iBuyView.onHoldPositionAndConfigSuccess(orderConfigBean, dataList);
            }
        }
    }

    /**
     * Sorts the given list in place and returns it; null yields a new empty list. Negating
     * compareTo reverses the order, so HPIDs 1, 3, 2 become 3, 2, 1.
     */
    public static List<HoldPosition> sortOrderList(List<HoldPosition> orderList) {
        if (orderList == null) {
            orderList = new ArrayList<>();
        } else {
            // This system property is process-wide and is set again on every call, before the
            // sort.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(orderList, new Comparator<HoldPosition>() {
                @Override
                public int compare(HoldPosition lhs, HoldPosition rhs) {
                    return -lhs.HPID.compareTo(rhs.HPID);
                }
            });
        }
        return orderList;
    }

    /**
     * Same contract as sortOrderList, keyed on OrderID: in-place descending sort, with null mapped
     * to a new empty list.
     */
    public static List<KillOrderBean> sortKillOrderList(List<KillOrderBean> killOrderList) {
        if (killOrderList == null) {
            killOrderList = new ArrayList<>();
        } else {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(killOrderList, new Comparator<KillOrderBean>() {
                @Override
                public int compare(KillOrderBean lhs, KillOrderBean rhs) {
                    return -lhs.OrderID.compareTo(rhs.OrderID);
                }
            });
        }
        return killOrderList;
    }
}
