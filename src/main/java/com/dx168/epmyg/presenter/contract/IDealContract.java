/*
 * Folds the buy flow's presenter and views into one fragment-level pair. The presenter has the
 * same load, submit, notice and call-number methods as IBuyPresenter, plus registerGetProfit. The
 * view receives load, submit and quote results. It also exposes its own submit methods and current
 * bid and ask prices, so calls run in both directions between the two.
 */
package com.dx168.epmyg.presenter.contract;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.presenter.IBaseView;

import java.math.BigDecimal;

public interface IDealContract {

    interface IDealFragmentView extends IBaseView {

        void onUserAndConfigSuccess(UserInfo userInfo, OrderConfigBean orderConfigBean);

        void onUserAndConfigError(String errMsg);

        void onSubmitMarketSuccess();

        void onSubmitMarketError(String errMsg);

        void onSubmitLimitSuccess();

        void onSubmitLimitError(String errMsg);

        void onNewQuote(Quote quote);

        /**
         * Unlike the presenter's version, these view-side submits take only the submit bean, with
         * no code, price or take-profit and stop-loss levels.
         */
        void submitMarketBuyOrder(MarketConfirmSubmit marketConfirmSubmit);

        void submitLimitBuyOrder(LimitPriceSubmit limitPriceSubmit);

        /**
         * Delivers profit together with a percent, both as BigDecimal, plus a boolean calc flag
         * that this interface does not explain.
         */
        void onGetProfit(boolean calc, BigDecimal profit, BigDecimal percent);

        /**
         * Lets the presenter side read the view's current bid and ask as doubles instead of
         * keeping its own copy.
         */
        double getCurrentBidPrice();

        double getCurrentAskPrice();
    }

    interface IDealFragmentPresent {

        boolean getOpenNotice();

        void loadUserInfoAndConfig();

        void submitLimitBuyOrder(String code, int price, LimitPriceSubmit limitPriceSubmit);

        void submitMarketBuyOrder(String code, int price, double takeProfitPrice, double stopLossPrice,
                                  MarketConfirmSubmit marketConfirmSubmit);

        String getCallNumber();

        void registerGetProfit();

    }

}
