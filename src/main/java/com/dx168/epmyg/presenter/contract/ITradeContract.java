/*
 * Declares a trade fragment contract with four argument-free presenter loads: user info with order
 * config, hold positions with order config, profit registration and the kill-order list. Results
 * come back through view callbacks. The hold-position and kill-order loads each have separate
 * success, empty and error callbacks. Quotes and profit also come back this way.
 */
package com.dx168.epmyg.presenter.contract;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.presenter.IBaseView;

import java.math.BigDecimal;
import java.util.List;

public interface ITradeContract {

    interface ITradeFragmentView extends IBaseView {

        void onUserAndConfigSuccess(UserInfo userInfo, OrderConfigBean orderConfigBean);

        void onUserAndConfigError(String errMsg);

        /**
         * An empty hold-position list has its own callback, apart from success and error.
         */
        void onHoldPositionListEmpty();

        /**
         * The order config is delivered together with every hold position in one callback.
         */
        void onHoldPositionAndConfigSuccess(OrderConfigBean orderConfigBean, List<HoldPosition> allHoldPositions);

        void onHoldPositionAndConfigError(String errMsg);

        void onNewQuote(Quote quote);

        /**
         * Profit and percent arrive as BigDecimal with a boolean calc flag, as in IDealContract.
         */
        void onGetProfit(boolean calc, BigDecimal profit, BigDecimal percent);

        void onKillOrderSuccess(List<KillOrderBean> orders);

        /**
         * Kill orders also split into success with a list, empty, and error with a message.
         */
        void onKillOrderEmpty();

        void onKillOrderError(String errMsg);
    }

    interface ITradeFragmentPresent {

        void loadUserInfoAndConfig();

        void loadHoldPositionAndConfig();

        void registerGetProfit();

        void loadKillOrderList();

    }

}
