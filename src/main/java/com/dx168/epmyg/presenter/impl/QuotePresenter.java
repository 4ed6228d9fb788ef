/*
 * Drives a quote screen by pushing live quotes, order lines and BBI data into the view. The
 * constructor subscribes to live quotes for the supported categories, listens for category-change
 * events and registers two socket notification handlers. The same two handlers also serve the
 * one-off requests made by requestLimitOpen and requestHoldPosition, so pushed and requested data
 * are rendered the same way. Each handler groups the returned orders by supported category into
 * PriceLine lists for the chart. HTTP calls bound to the view's fragment fetch bull/bear BBI
 * history and two permission flags.
 */
package com.dx168.epmyg.presenter.impl;

import android.text.TextUtils;

import com.nortevio.chart.model.PriceLine;
import com.nortevio.chart.util.FormatUtil;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BbiData;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.presenter.contract.IQuoteContract;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.dxrpc.BindFragmentOperator;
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

public class QuotePresenter extends BasePresenter implements IQuoteContract.Presenter, EventEmitter.OnEventListener{
    private IQuoteContract.View mView;
    /**
     * Serves both the LIMITORDER push and requestLimitOpen. On ret 0 it walks the supported
     * categories and collects, for each, the orders whose ID maps to that category. A non-zero ret
     * or a failure leaves the view untouched.
     */
    private YGResponseHandler mLimitOpenHandler = new YGResponseHandler<BodyListBean<KillOrderBean>>() {
        @Override
        public void onSuccess(TradeCmd command, int ret, String msg, BodyListBean<KillOrderBean> data) {
            if (ret == 0) {
                List<KillOrderBean> killOrderBeen = data.getBody();
                if (killOrderBeen != null && !killOrderBeen.isEmpty()) {
                    for (String categoryId : TradeUtil.getSupportCategoryIds()) {
                        List<PriceLine> priceLines = new ArrayList();
                        // Digit counts are looked up per category, so each category's prices and
                        // weights are formatted with that category's own precision.
                        int priceDecimalDigitCount = TradeUtil.getPriceDecimalDigitCountByCategoryId(categoryId);
                        int weightDecimalDigitCount = TradeUtil.getWeightDecimalDigitCountByCategoryId(categoryId);
                        for (KillOrderBean killOrderBean : killOrderBeen) {
                            // TextUtils.equals compares with null tolerance, so an order whose ID
                            // yields no category is skipped rather than throwing.
                            if (TextUtils.equals(categoryId, TradeUtil.getCategoryId(killOrderBean.ID))) {
                                // Only dir == 1 sets the flag; every other dir value, including 0,
                                // gives false.
                                priceLines.add(new PriceLine(FormatUtil.format(killOrderBean.OrderPrice, priceDecimalDigitCount),
                                        FormatUtil.format(killOrderBean.weight, weightDecimalDigitCount),
                                        killOrderBean.dir == 1));
                            }
                        }
                        // A category with no matching orders still receives a call, with an empty
                        // list. This differs from the null sent when the whole body is empty.
                        mView.showLimitOpen(categoryId, priceLines);
                    }
                } else {
                    // A null or empty body sends null to every supported category.
                    for (String categoryId : TradeUtil.getSupportCategoryIds()) {
                        mView.showLimitOpen(categoryId, null);
                    }
                }
            }
        }

        @Override
        public void onFailure(TradeCmd command, Throwable error) {

        }
    };
    /**
     * Mirrors the limit-order handler for open positions, using the open price OPrice instead of
     * OrderPrice. It serves both the POSITIONORDER push and requestHoldPosition.
     */
    private final YGResponseHandler mHoldPositionHandler = new YGResponseHandler<BodyListBean<HoldPosition>>() {
        @Override
        public void onSuccess(TradeCmd command, int ret, String msg, BodyListBean<HoldPosition> data) {
            if (ret == 0) {
                List<HoldPosition> datas = data.getBody();
                if (datas != null && !datas.isEmpty()) {
                    for (String categoryId : TradeUtil.getSupportCategoryIds()) {
                        List<PriceLine> priceLines = new ArrayList();
                        int priceDecimalDigitCount = TradeUtil.getPriceDecimalDigitCountByCategoryId(categoryId);
                        int weightDecimalDigitCount = TradeUtil.getWeightDecimalDigitCountByCategoryId(categoryId);
                        for (HoldPosition holdPosition : datas) {
                            if (TextUtils.equals(categoryId, TradeUtil.getCategoryId(holdPosition.ID))) {
                                priceLines.add(new PriceLine(FormatUtil.format(holdPosition.OPrice, priceDecimalDigitCount),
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
        public void onFailure(TradeCmd command, Throwable error) {

        }
    };

    /**
     * mView must be set before the registrations below, because the category check can call
     * showMoreCategory while the constructor is still running. Every registration is keyed by this
     * presenter.
     */
    public QuotePresenter(IQuoteContract.View view) {
        super(view);
        this.mView = view;
        // The quote listener calls the view directly, so displayNewQuote runs on whatever thread
        // QuoteProvider delivers on; there is no handler post as in TradePresenter.
        QuoteProvider.getInstance().register(this, TradeUtil.getSupportCategoryIds(), new OnQuoteListener() {
            @Override
            public void onNewQuote(Quote quote) {
                mView.displayNewQuote(quote);
            }
        });
        // A null or empty list is not shown; later category lists arrive through the
        // CATEGORY_CHANGED event.
        if (TradeUtil.getMoreCategories() != null && !TradeUtil.getMoreCategories().isEmpty()) {
            mView.showMoreCategory(TradeUtil.getMoreCategories());
        }

        EventEmitter.getDefault().register(this, YGEvent.CATEGORY_CHANGED, this);

        // These push registrations let server notifications refresh the order lines without
        // another request.
        YGFacade.getInstance().registerNotify(this, TradeCmd.LIMITORDER, mLimitOpenHandler);
        YGFacade.getInstance().registerNotify(this, TradeCmd.POSITIONORDER, mHoldPositionHandler);
    }

    @Override
    public void requestLimitOpen() {
        // Without a trade login nothing is sent, and the view keeps whatever lines it last
        // received.
        if (DataManager.getInstance().isTradeLogin()) {
            YGApi.get().limitOrder().subscribe(mLimitOpenHandler);
        }
    }

    @Override
    public void requestHoldPosition() {
        if (DataManager.getInstance().isTradeLogin()) {
            YGApi.get().positionOrder().subscribe(mHoldPositionHandler);
        }
    }

    @Override
    public void requestBbiInfo() {
        // HTTP success here is status 1, unlike the socket handlers, which treat ret 0 as success.
        // Failures are ignored.
        DX168API.get()
                .queryBBIInfo(LoginUser.get().getToken())
                .lift(new BindFragmentOperator<JSONObject>(mView.getFragment()))
                .subscribe(new DX168Subscriber<JSONObject>() {
                    @Override
                    public void onFailure(Throwable e) {

                    }

                    @Override
                    public void onSuccess(int status, String message, JSONObject jsonObject) {
                        if (status == 1 && jsonObject != null) {
                            // optBoolean yields false when the key is absent, so a response
                            // without isSatisfied shows the default view.
                            boolean isSatisfied = jsonObject.optBoolean("isSatisfied");
                            if (!isSatisfied) {
                                mView.showBbiDefaultView();
                            } else {
                                List<BbiData> bbiDatas = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.optJSONArray("allBBITimeList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry maps bullRate to the long percent and bearRate to
                                    // the short percent. optInt and optLong give 0 for any missing
                                    // key.
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    BbiData bbiData = new BbiData();
                                    bbiData.setLongPercent(obj.optInt("bullRate"));
                                    bbiData.setShortPercent(obj.optInt("bearRate"));
                                    bbiData.setDateTime(obj.optLong("time"));
                                    bbiData.setPeopleNum(obj.optLong("peopleNum"));
                                    bbiDatas.add(bbiData);
                                }
                                mView.updateBbiChart(bbiDatas);
                            }
                        }
                    }
                });
    }

    @Override
    public void requestByPermission() {
        // The same permission code is both requested and looked up in the response. A missing key
        // defaults to false, hiding the feature. A code other than 1 leaves the view unchanged.
        DX168API.get()
                .queryPermission(LoginUser.get().getToken(), "PMEC.GDAG.BYJZ120")
                .lift(new BindFragmentOperator<JSONObject>(mView.getFragment()))
                .subscribe(new DX168Subscriber<JSONObject>() {
                    @Override
                    public void onFailure(Throwable e) {

                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject data) {
                        if (code == 1) {
                            boolean hasPermission = data.optBoolean("PMEC.GDAG.BYJZ120", false);
                            mView.updateBy(hasPermission);
                        }
                    }
                });
    }

    @Override
    public void requestTjPermission() {
        // Same pattern as requestByPermission, but for a different permission key that drives
        // updateTj.
        DX168API.get()
                .queryPermission(LoginUser.get().getToken(), "60_180_240_LINE")
                .lift(new BindFragmentOperator<JSONObject>(mView.getFragment()))
                .subscribe(new DX168Subscriber<JSONObject>() {
                    @Override
                    public void onFailure(Throwable e) {

                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject data) {
                        if (code == 1) {
                            boolean hasPermission = data.optBoolean("60_180_240_LINE", false);
                            mView.updateTj(hasPermission);
                        }
                    }
                });
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        // Event keys are compared by identity, and only CATEGORY_CHANGED is registered in the
        // constructor.
        if (eventKey == YGEvent.CATEGORY_CHANGED) {
            // The unchecked cast assumes CATEGORY_CHANGED is always emitted with a List<Category>.
            mView.showMoreCategory((List<Category>) data);
        }
    }
}
