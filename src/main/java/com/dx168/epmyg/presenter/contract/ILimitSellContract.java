/*
 * Declares a limit-sell screen whose presenter turns stop-loss and take-profit prices into
 * percents and reports their bounds. It also initialises and submits. The view receives four quote
 * figures and a submit result.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.presenter.IBaseView;

public interface ILimitSellContract {

    interface ILimitSellView extends IBaseView {

        /**
         * Receives sell, buy, max and min as separate doubles rather than a quote object.
         */
        void onQuoteChanged(double sell, double buy, double max, double min);

        void onSumitSuccess();

        void onSumitFailure(String message);
    }

    interface ILimitSellPresenter {

        /**
         * Each calc method maps a price to a double percent without any view callback.
         */
        double calcStopLossPercent(double stopLossPrice);

        double calcTakeProfitPercent(double takeProfitPrice);

        double getStopLossMaxMin();

        double getTakeProfitMaxMin();

        void init();

        /**
         * Both price levels are doubles; the result comes back through onSumitSuccess or
         * onSumitFailure.
         */
        void submit(double takeProfitPrice, double stopLossPrice);
    }

}
