/*
 * Declares the buy flow between one buy presenter, two price-mode presenters and their views. The
 * buy presenter loads user info together with the order config, and the view receives both in one
 * success callback. It then submits either a limit or a market order. Each submit method has its
 * own success and error callback on IBuyView. Quotes reach the view through onNewQuote, and profit
 * reaches the market-price fragment view as a BigDecimal.
 */
package com.dx168.epmyg.presenter.contract;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.presenter.IBaseView;

import java.math.BigDecimal;

public interface IBuyContract {

    interface IBuyPresenter {

        /**
         * Returns a boolean synchronously rather than through a view callback.
         */
        boolean getOpenNotice();

        void loadUserInfoAndConfig();

        /**
         * price is an int here, while the market order's take-profit and stop-loss levels are
         * doubles.
         */
        void submitLimitBuyOrder(String code, int price, LimitPriceSubmit limitPriceSubmit);

        void submitMarketBuyOrder(String code, int price, double takeProfitPrice, double stopLossPrice, MarketConfirmSubmit marketConfirmSubmit);

        String getCallNumber();
    }

    /**
     * Declares no methods, so it only marks a type.
     */
    interface ILimitPricePresenter {

    }

    interface IMarketPricePresenter {

        void registerGetProfit();

        /**
         * Looks up the nested OpenMarketEntity of the order config for a given code.
         */
        OrderConfigBean.BodyEntity.OpenMarketEntity getOpenMarket(String code);
    }

    interface IBuyView extends IBaseView {

        void onUserAndConfigSuccess(UserInfo userInfo, OrderConfigBean orderConfigBean);

        void onUserAndConfigError(String errMsg);

        void onSubmitMarketSuccess();

        void onSubmitMarketError(String errMsg);

        void onSubmitLimitSuccess();

        void onSubmitLimitError(String errMsg);

        void onNewQuote(Quote quote);

    }

    /**
     * Adds nothing to IBaseView beyond a distinct type.
     */
    interface ILimitPriceFragmentView extends IBaseView {

    }

    interface IMarketPriceFragmentView extends IBaseView {

        /**
         * Profit arrives as a BigDecimal, without the percent that IDealContract's version also
         * carries.
         */
        void onGetProfit(BigDecimal profit);
    }
}
