/*
 * Presents a limit order that closes one held position, with stop-loss and take-profit prices
 * checked against live quotes. The constructor finds the position's close and open limit settings
 * in its order config and picks a long or short strategy from the direction. init then subscribes
 * to quotes, and each matching quote refreshes the market prices and the stop-loss and take-profit
 * bounds pushed to the view. submit sends the close request at the current market price, and the
 * shared response handler reports the outcome to the view. The strategies read the limit settings
 * and the position's open price held by the presenter.
 */
package com.dx168.epmyg.presenter.impl;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.presenter.contract.ILimitSellContract;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitSellPresenter extends BasePresenter implements ILimitSellContract.ILimitSellPresenter, OnQuoteListener {

    private ILimitSellContract.ILimitSellView view;
    private IStrategy strategy;
    private HoldPosition hp;

    /**
     * Both stay 0.0 until the first quote for this position's category arrives through onNewQuote;
     * submit reads them as they are.
     */
    private double marketBuyPrice;
    private double marketSellPrice;

    /**
     * Recomputed by the strategy on each matching quote and returned as is by the getters.
     */
    private double stopLossMaxMin;
    private double takeProfitMaxMin;


    private OrderConfigBean.BodyEntity.CloseLimitEntity closeLimit;
    private OrderConfigBean.BodyEntity.OpenLimitEntity openLimit;

    public LimitSellPresenter(ILimitSellContract.ILimitSellView limitSellView, HoldPosition hp) {
        super(limitSellView);
        if (hp == null) {
            throw new IllegalArgumentException("HoldPosition cannot be null!");
        }
        this.view = limitSellView;
        this.hp = hp;
        // The config entry whose numeric ID equals the position's ID supplies both limit settings,
        // and the first match wins; an ID string that isn't an integer makes parseInt throw
        // NumberFormatException.
        List<OrderConfigBean.BodyEntity> body = hp.orderConfigBean.getBody();
        for (OrderConfigBean.BodyEntity bodyEntity : body) {
            int id = Integer.parseInt(bodyEntity.getID());
            if (id == hp.ID) {
                closeLimit = bodyEntity.getCloseLimit();
                openLimit = bodyEntity.getOpenLimit();
                break;
            }
        }

        // Reached when no entry matched or a matching entry lacked either setting; the strategies
        // dereference both, so construction fails here instead.
        if (closeLimit == null || openLimit == null) {
            throw new IllegalArgumentException("closeLimit and openLimit cannot be null!");
        }

        // Direction 1 is handled as long; any other value falls to the short strategy.
        if (hp.dir == 1) {
            strategy = new LongStrategy();
        } else {
            strategy = new ShortStrategy();
        }
    }

    @Override
    public void init() {
        // Quotes arrive for every supported category, and onNewQuote filters them down to this
        // position's.
        QuoteProvider.getInstance().register(this, TradeService.getSupportCategoryIds(), this);
    }

    @Override
    public void submit(double stopLossPrice, double takeProfitPrice) {
        JSONObject parms = new JSONObject();
        try {
            parms.put("ID", "" + hp.ID);
            // The position closes at the opposite side of the quote: a direction 1 position is
            // sent the market sell price, any other the market buy price.
            if (hp.dir == 1) {
                //限仓卖出--买卖合价中的卖价
                parms.put("price", marketSellPrice);
            } else {
                //限仓买入--买卖合价中的买价
                parms.put("price", marketBuyPrice);
            }
            parms.put("EType", 1);
            parms.put("dir", hp.dir);
            parms.put("HPID", hp.HPID);
            parms.put("weight", 1);
            parms.put("SLPrice", stopLossPrice);
            parms.put("TPPrice", takeProfitPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result arrives in responseHandler, which every submit shares.
        YGApi.get().limitClosePosition(parms)
                .subscribe(responseHandler);
    }


    /**
     * A socket reply with code 0 counts as success; any other code passes the server message to
     * the view, and a transport failure passes null.
     */
    private final YGResponseHandler<JSONObject> responseHandler = new YGResponseHandler<JSONObject>() {
        @Override
        public void onFailure(TradeCmd command, Throwable throwable) {
            view.onSumitFailure(null);
        }

        @Override
        public void onSuccess(TradeCmd command, int code, String msg, JSONObject data) {
            if (code == 0) {
                view.onSumitSuccess();
            } else {
                view.onSumitFailure(msg);
            }
        }

    };

    @Override
    public double getStopLossMaxMin() {
        return stopLossMaxMin;
    }

    @Override
    public double getTakeProfitMaxMin() {
        return takeProfitMaxMin;
    }

    @Override
    public double calcStopLossPercent(double price) {
        return strategy.calcStopLossPercent(price);
    }

    @Override
    public double calcTakeProfitPercent(double price) {
        return strategy.calcTakeProfitPercent(price);
    }

    @Override
    public void onNewQuote(Quote quote) {
        // Null quotes and quotes of other categories are ignored, leaving prices and bounds
        // unchanged.
        if (quote != null && TradeUtil.getCategoryByProductId(hp.ID).equals(quote.category.id)) {
            marketBuyPrice = quote.buy;
            marketSellPrice = quote.sell;

            stopLossMaxMin = strategy.calcStopLossMaxMin(marketBuyPrice, marketSellPrice);
            takeProfitMaxMin = strategy.calcTakeProfitMaxMin(marketBuyPrice, marketSellPrice);

            view.onQuoteChanged(marketBuyPrice, marketSellPrice, stopLossMaxMin, takeProfitMaxMin);
        }
    }


    /**
     * Direction-specific math: bounds come from the quote and the closeLimit spreads, and percents
     * measure distance from the open price against its deposit share.
     */
    private interface IStrategy {
        double calcTakeProfitMaxMin(double marketBuyPrice, double marketSellPrice);

        double calcStopLossMaxMin(double marketBuyPrice, double marketSellPrice);

        double calcStopLossPercent(double stopLossPrice);

        double calcTakeProfitPercent(double takeProfitPrice);
    }

    class LongStrategy implements IStrategy {
        @Override
        public double calcStopLossMaxMin(double marketBuyPrice, double marketSellPrice) {
            // Stop-loss bound lies below the sell price by SLSpread price units, e.g. sell 100.0,
            // SLSpread 5, unit 0.1 gives 99.5.
            return marketSellPrice - closeLimit.getSLSpread() * closeLimit.getMinPriceUnit();
        }

        @Override
        public double calcStopLossPercent(double price) {
            // Share of the deposit moved if filled at price, e.g. open 100, price 95, deposit rate
            // 0.1 gives |5| / 10 = 0.5; abs keeps it positive on either side.
            double percent = (hp.HPPrice - price) / (hp.HPPrice * openLimit.getDepositeRate());
            return Math.abs(percent);
        }

        @Override
        public double calcTakeProfitMaxMin(double marketBuyPrice, double marketSellPrice) {
            double mul1 = closeLimit.getTPSpread() * closeLimit.getMinPriceUnit();
            double mul2 = closeLimit.getFixSpread() * closeLimit.getMinPriceUnit();
            // Take-profit bound lies above the sell price by TPSpread plus FixSpread units, e.g.
            // sell 100.0, TPSpread 3, FixSpread 2, unit 0.1 gives 100.5.
            return marketSellPrice + mul1 + mul2;
        }

        @Override
        public double calcTakeProfitPercent(double price) {
            double percent = (price - hp.HPPrice) / (hp.HPPrice * openLimit.getDepositeRate());
            return Math.abs(percent);
        }
    }

    class ShortStrategy implements IStrategy {
        @Override
        public double calcStopLossMaxMin(double marketBuyPrice, double marketSellPrice) {
            // Mirror of the long case on the buy side: buy 100.0, SLSpread 5, unit 0.1 gives
            // 100.5.
            return marketBuyPrice + closeLimit.getSLSpread() * closeLimit.getMinPriceUnit();
        }

        @Override
        public double calcStopLossPercent(double stopLossPrice) {
            return Math.abs(stopLossPrice - hp.HPPrice) / (hp.HPPrice * openLimit.getDepositeRate());
        }

        @Override
        public double calcTakeProfitMaxMin(double marketBuyPrice, double marketSellPrice) {
            double mul1 = closeLimit.getTPSpread() * closeLimit.getMinPriceUnit();
            double mul2 = closeLimit.getFixSpread() * closeLimit.getMinPriceUnit();
            // Below the buy price by both spreads, e.g. buy 100.0 with TPSpread 3, FixSpread 2,
            // unit 0.1 gives 99.5.
            return marketBuyPrice - mul1 - mul2;
        }

        @Override
        public double calcTakeProfitPercent(double takeProfitPrice) {
            return Math.abs(hp.HPPrice - takeProfitPrice) / (hp.HPPrice * openLimit.getDepositeRate());
        }
    }
}
