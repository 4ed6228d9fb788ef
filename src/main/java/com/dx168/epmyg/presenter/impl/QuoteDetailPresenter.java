/*
 * Feeds a quote detail screen with live quotes, limit orders, held positions, sentiment chart data
 * and chart permissions. The constructor performs all registration: a QuoteProvider listener for
 * the total category ids, a CATEGORY_CHANGED event listener, and two trade-socket notify handlers.
 * Those two handlers also serve as subscribers for requestLimitOpen and requestHoldPosition, so
 * pushed results and requested results run through identical code. Each trade handler regroups the
 * flat order list by supported category into PriceLine objects, formatted with that category's
 * decimal digit counts. The HTTP requests are bound to the view's activity, and their failures are
 * ignored.
 */
package com.dx168.epmyg.presenter.impl;

import android.text.TextUtils;

import com.nortevio.chart.model.PriceLine;
import com.nortevio.chart.util.FormatUtil;
import com.nortevio.quotation.Quote;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BbiData;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.presenter.contract.IQuoteDetailContract;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteDetailPresenter extends BasePresenter implements IQuoteDetailContract.Presenter, EventEmitter.OnEventListener {

    /**
     * Receives every callback, and is assigned once in the constructor.
     */
    private IQuoteDetailContract.View mView;
    /**
     * Shared by the LIMITORDER notification and requestLimitOpen. On code 0 with orders, every
     * supported category gets a call, with an empty list if no order matches it. With no orders,
     * every category gets null instead of a list. A non-zero code produces no view call.
     */
    private YGResponseHandler<BodyListBean<KillOrderBean>> mLimitOpenHandler = new YGResponseHandler<BodyListBean<KillOrderBean>>() {
        @Override
        public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<KillOrderBean> response) {
            if (code == 0) {
                List<KillOrderBean> killOrderBeen = response.getBody();
                if (killOrderBeen != null && !killOrderBeen.isEmpty()) {
                    for (String categoryId : TradeUtil.getSupportCategoryIds()) {
                        List<PriceLine> priceLines = new ArrayList<>();
                        int priceDecimalDigitCount = TradeUtil.getPriceDecimalDigitCountByCategoryId(categoryId);
                        int weightDecimalDigitCount = TradeUtil.getWeightDecimalDigitCountByCategoryId(categoryId);
                        for (KillOrderBean killOrderBean : killOrderBeen) {
                            // An order belongs to a category when TradeUtil.getCategoryId of its
                            // ID equals that category id; an order that matches no supported
                            // category is never shown.
                            if (TextUtils.equals(categoryId, TradeUtil.getCategoryId(killOrderBean.ID))) {
                                // A dir of 1 gives true as the third PriceLine argument, and any
                                // other dir gives false. Price and weight are formatted with this
                                // category's own digit counts from TradeUtil.
                                priceLines.add(new PriceLine(
                                        FormatUtil.format(killOrderBean.OrderPrice, priceDecimalDigitCount),
                                        FormatUtil.format(killOrderBean.weight, weightDecimalDigitCount),
                                        killOrderBean.dir == 1));
                            }
                        }
                        mView.showLimitOpen(categoryId, priceLines);
                    }
                } else {
                    for (String categoryId : TradeUtil.getSupportCategoryIds()) {
                        mView.showLimitOpen(categoryId, null);
                    }
                }
            }
        }

        @Override
        public void onFailure(TradeCmd command, Throwable e) {

        }
    };
    /**
     * Performs the same per-category grouping as the limit-order handler, but over held positions,
     * using OPrice as the price and reporting through showHoldPosition.
     */
    private final YGResponseHandler<BodyListBean<HoldPosition>> mHoldPositionHandler = new YGResponseHandler<BodyListBean<HoldPosition>>() {

        @Override
        public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<HoldPosition> response) {
            if (code == 0) {
                List<HoldPosition> datas = response.getBody();
                if (datas != null && !datas.isEmpty()) {
                    for (String categoryId : TradeUtil.getSupportCategoryIds()) {
                        List<PriceLine> priceLines = new ArrayList<>();
                        int priceDecimalDigitCount = TradeUtil.getPriceDecimalDigitCountByCategoryId(categoryId);
                        int weightDecimalDigitCount = TradeUtil.getWeightDecimalDigitCountByCategoryId(categoryId);
                        for (HoldPosition holdPosition : datas) {
                            if (TextUtils.equals(categoryId, TradeUtil.getCategoryId(holdPosition.ID))) {
                                priceLines.add(new PriceLine(
                                        FormatUtil.format(holdPosition.OPrice, priceDecimalDigitCount),
                                        FormatUtil.format(holdPosition.weight, weightDecimalDigitCount),
                                        holdPosition.dir == 1));
                            }
                        }
                        mView.showHoldPosition(categoryId, priceLines);
                    }
                } else {
                    for (String categoryId : TradeUtil.getSupportCategoryIds()) {
                        mView.showHoldPosition(categoryId, null);
                    }
                }
            }
        }

        @Override
        public void onFailure(TradeCmd command, Throwable e) {

        }
    };

    public QuoteDetailPresenter(IQuoteDetailContract.View view) {
        super(view);
        mView = view;
        // Registers with this presenter as the key for TradeUtil.getTotalCategoryIds, a separate
        // list from the supported ids the trade handlers iterate; each new quote is passed
        // straight to the view.
        QuoteProvider.getInstance().register(this, TradeUtil.getTotalCategoryIds(), new OnQuoteListener() {
            @Override
            public void onNewQuote(Quote quote) {
                mView.displayNewQuote(quote);
            }
        });
        // The initial extra-category list is shown only when it is non-null and non-empty; later
        // changes arrive through onEvent.
        if (TradeUtil.getMoreCategories() != null && !TradeUtil.getMoreCategories().isEmpty()) {
            mView.showMoreCategory(TradeUtil.getMoreCategories());
        }
        // This presenter is both the owner key and the listener, so CATEGORY_CHANGED events reach
        // onEvent below.
        EventEmitter.getDefault().register(this, YGEvent.CATEGORY_CHANGED, this);
        YGFacade.getInstance().registerNotify(this, TradeCmd.LIMITORDER, mLimitOpenHandler);
        YGFacade.getInstance().registerNotify(this, TradeCmd.POSITIONORDER, mHoldPositionHandler);
    }

    @Override
    public void requestLimitOpen() {
        // Without a trade login no request is sent, and the view keeps whatever limit-order lines
        // it last received.
        if (DataManager.getInstance().isTradeLogin()) {
            YGApi.get().limitOrder().subscribe(mLimitOpenHandler);
        }
    }

    @Override
    public void requestHoldPosition() {
        // Same gate as requestLimitOpen: position data is requested only while DataManager reports
        // a trade login.
        if (DataManager.getInstance().isTradeLogin()) {
            YGApi.get().positionOrder().subscribe(mHoldPositionHandler);
        }
    }

    @Override
    public void requestBbiInfo(final String categoryId) {
        DX168API.get().queryBBIInfo(LoginUser.get().getToken())
                .lift(new BindActivityOperator<JSONObject>(mView.getActivity()))
                .subscribe(new DX168Subscriber<JSONObject>() {
                    @Override
                    public void onSuccess(int code, String message, JSONObject data) {
                        // An isSatisfied of false, or a missing one, since optBoolean defaults to
                        // false, shows the default view instead of a chart.
                        if (code == 1 && data != null) {
                            boolean isSatisfied = data.optBoolean("isSatisfied");
                            if (!isSatisfied) {
                                mView.showBbiDefaultView();
                            } else {
                                List<BbiData> bbiDatas = new ArrayList<>();
                                JSONArray allBBITimeList = data.optJSONArray("allBBITimeList");
                                // Each element becomes one BbiData, with bullRate as the long
                                // percent, bearRate as the short percent, plus time and peopleNum;
                                // missing numbers become 0 through optInt and optLong. The
                                // categoryId argument is not sent with the request and only labels
                                // the chart update.
                                for (int i = 0; i < allBBITimeList.length(); i++) {
                                    JSONObject obj = allBBITimeList.optJSONObject(i);
                                    BbiData bbiData = new BbiData();
                                    bbiData.setLongPercent(obj.optInt("bullRate"));
                                    bbiData.setShortPercent(obj.optInt("bearRate"));
                                    bbiData.setDateTime(obj.optLong("time"));
                                    bbiData.setPeopleNum(obj.optLong("peopleNum"));
                                    bbiDatas.add(bbiData);
                                }
                                mView.updateBbiChart(categoryId, bbiDatas);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    /**
     * 查询 JG.ALL.BYJZ120 权限
     */
    @Override
    public void requestByPermission() {
        DX168API.get().queryPermission(LoginUser.get().getToken(), "JG.ALL.BYJZ120")
                .lift(new BindActivityOperator<JSONObject>(mView.getActivity()))
                .subscribe(new DX168Subscriber<JSONObject>() {
                    @Override
                    public void onFailure(Throwable e) {
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject data) {
                        if (code == 1) {
                            // The permission code is also the key read from the response; an
                            // absent key counts as no permission.
                            boolean hasPermission = data.optBoolean("JG.ALL.BYJZ120", false);
                            mView.updateBy(hasPermission);
                        }
                    }
                });
    }

    /**
     * 查询 TJX60、TJX180、TJX240 权限
     */
    @Override
    public void requestTjPermission() {
        // Several codes are queried in one call as a comma-separated list, and each is read back
        // under its own key.
        DX168API.get().queryPermission(LoginUser.get().getToken(), "ALL.ALL.TJX240,ALL.ALL.TJX180,ALL.ALL.TJX180,ALL.ALL.TJX60")
                .lift(new BindActivityOperator<JSONObject>(mView.getActivity()))
                .subscribe(new DX168Subscriber<JSONObject>() {
                    @Override
                    public void onFailure(Throwable e) {
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject data) {
                        if (code == 1) {
                            boolean tj60 = data.optBoolean("ALL.ALL.TJX60", false);
                            boolean tj180 = data.optBoolean("ALL.ALL.TJX180", false);
                            boolean tj240 = data.optBoolean("ALL.ALL.TJX240", false);
                            // The array order is 60, 180, 240, whatever the order in the request
                            // string; for example, a response granting only TJX180 gives false,
                            // true, false.
                            mView.updateTj(new boolean[]{tj60, tj180, tj240});
                        }
                    }
                });
    }

    @Override
    public void onEvent(EventEmitter.EventKey key, Object o) {
        // The event payload is cast to a raw List and passed to showMoreCategory without any
        // element check.
        if (key == YGEvent.CATEGORY_CHANGED) {
            mView.showMoreCategory((List) o);
        }
    }
}
