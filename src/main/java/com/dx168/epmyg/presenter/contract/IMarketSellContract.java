/*
 * Declares a market-sell screen. The presenter initialises, submits orders and answers display
 * questions such as colours, drawables, text colour and checked weight. It also gives out the
 * open-limit and open-market config entities. The view receives quotes, market open state and
 * submit results.
 */
package com.dx168.epmyg.presenter.contract;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.presenter.IBaseView;
import com.dx168.ygsocket.TradeCmd;

import org.json.JSONObject;

public interface IMarketSellContract {

    interface IMarketSellView extends IBaseView {

        void onQuoteChanged(Quote quote);

        void onGetMarketState(boolean isOpenMarket);

        /**
         * Success carries the TradeCmd, an int result code, the raw body String and a JSONObject
         * ext; failure carries the TradeCmd and the Throwable.
         */
        void onSumitSuccess(TradeCmd tradeCmd, int resultCode, String body, JSONObject ext);

        void onSumitFailure(TradeCmd tradeCmd, Throwable throwable);
    }

    interface IMarketSellPresenter {

        void init();

        /**
         * takeProfitPrice is a double but stopLossPrice is an int; createOrderType is an int whose
         * values are not defined here.
         */
        void submit(int position, double takeProfitPrice, int stopLossPrice, int createOrderType);

        /**
         * Both methods map an int type to an int, a colour and a drawable respectively.
         */
        int getColorByType(int type);

        int getDrawbleByType(int type);

        /**
         * Takes a weight together with its min and max and returns a double.
         */
        double getCheckedWeight(double weight, double min, double max);

        OrderConfigBean.BodyEntity.OpenLimitEntity getOpenLimit();

        OrderConfigBean.BodyEntity.OpenMarketEntity getMarketEntity();

        int getTextColor();
    }

}
