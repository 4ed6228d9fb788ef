/*
 * Backs a close-position screen for one held position. init registers for market open state and
 * for quotes of the position's category. It keeps cPrice on the quote side that closes the
 * position, and it caches the open-market and open-limit config of the matching product. submit
 * builds a market close order from the position, the latest cPrice and the chosen amount or
 * weight, then sends it over the socket API. Success and failure are passed back to the view
 * unchanged. Colours and drawables follow the position's direction.
 */
package com.dx168.epmyg.presenter.impl;

import android.text.TextUtils;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.presenter.contract.IMarketSellContract;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketSellPresenter extends BasePresenter implements IMarketSellContract.IMarketSellPresenter {

	public static final int DEFAULT_WEIGHT = 1;
	private final IMarketSellContract.IMarketSellView iMarketSellView;
	private final HoldPosition obj;
	/**
	 * Latest closing price from quotes. It stays 0 until the first quote arrives, and submit sends
	 * whatever value it holds at that moment.
	 */
	private double cPrice;
	private OrderConfigBean.BodyEntity.OpenMarketEntity marketEntity;
	private OrderConfigBean.BodyEntity.OpenLimitEntity openLimit;

	public MarketSellPresenter(IMarketSellContract.IMarketSellView iMarketSellView, HoldPosition obj) {
		super(iMarketSellView);

		this.iMarketSellView=iMarketSellView;
		this.obj=obj;
	}
	@Override
	public void init() {
		TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
			@Override
			public void onGetMarketState(boolean open) {
				iMarketSellView.onGetMarketState(open);
			}
		});
		//监听行情变化
		QuoteProvider.getInstance().register(this, TradeService.getCategoryId(String.valueOf(obj.ID)), new OnQuoteListener() {
			@Override
			public void onNewQuote(Quote quote) {
				// A position with dir 1 closes at quote.sell; any other direction closes at
				// quote.buy.
				if (obj.dir == 1) {
					cPrice = quote.sell;
				} else {
					cPrice = quote.buy;
				}
				iMarketSellView.onQuoteChanged(quote);
			}
		});
		List<OrderConfigBean.BodyEntity> body = obj.orderConfigBean.getBody();

		// The loop does not break, so if several entries share the ID the last one wins. When none
		// match, both fields stay null.
		for (OrderConfigBean.BodyEntity bodyEnty : body) {
			if (String.valueOf(obj.ID).equals(bodyEnty.getID())) {
				  marketEntity=bodyEnty.getOpenMarket();
                  openLimit=bodyEnty.getOpenLimit();
			}
		}
	}

	@Override
	public int getTextColor() {
		BigDecimal profit = obj.calcProfit();
		// Zero or positive profit shows red, and negative profit shows green.
		return profit.compareTo(BigDecimal.ZERO) >= 0 ? R.color.red : R.color.green;
	}

	@Override
	public OrderConfigBean.BodyEntity.OpenMarketEntity getMarketEntity() {
		return marketEntity;
	}

	@Override
	public OrderConfigBean.BodyEntity.OpenLimitEntity getOpenLimit() {
		return openLimit;
	}
	@Override
	public double getCheckedWeight(double maxTotalWeight, double minTotalWeight, double currentWeighValue) {
		// Clamps the weight into the given range. With min 1 and max 10, a value of 12 returns 10,
		// 0.5 returns 1, and 3 stays 3.
		if (TextUtils.isEmpty(String.valueOf(currentWeighValue))) {
			currentWeighValue = DEFAULT_WEIGHT;
		} else if (currentWeighValue > maxTotalWeight) {
			currentWeighValue = maxTotalWeight;
		} else if (currentWeighValue < minTotalWeight) {
			currentWeighValue = minTotalWeight;
		}
		return currentWeighValue;
	}

	@Override
	public int getColorByType(int type) {
		// Colour follows the position's direction: dir 1 gives the red title colour, anything else
		// the green one.
		return obj.dir == 1 ? R.color.title_red : R.color.title_green;
	}
	@Override
	public int getDrawbleByType(int type) {
		return obj.dir == 1 ? R.drawable.rect_red_selector : R.drawable.rect_green_selector;
	}
	@Override
	public void submit(int selectedAmount, double currentWeightValue, int point, int weightDecimalDigitCount) {
		JSONObject parms = new JSONObject();
		try {
			int qty;
			double weight;
			// For this one product ID, qty counts whole 150-unit lots in selectedAmount with
			// weight fixed at 150, so 450 gives 3 and 320 gives 2. Every other product sends qty 1
			// with the chosen weight.
			if ("100002000".equals(String.valueOf(obj.ID))) {
				qty = (int) (selectedAmount / 150.0);
				weight = 150;
			} else {
				qty = 1;
				weight = currentWeightValue;
			}
			parms.put("HPID", obj.HPID);
			parms.put("ID", String.valueOf(obj.ID));
			parms.put("qty", qty);
			parms.put("pt", point);
			parms.put("price", cPrice);
			parms.put("dir", obj.dir);
			// The weight is sent as text formatted to weightDecimalDigitCount decimal places.
			parms.put("weight", FormatUtil.format(weight,weightDecimalDigitCount));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		YGApi.get().closeMarketOrder(parms).subscribe(new YGResponseHandler<JSONObject>() {
			@Override
			public void onFailure(TradeCmd command, Throwable e) {
				iMarketSellView.onSumitFailure(command, e);
			}

			@Override
			public void onSuccess(TradeCmd command, int code, String msg, JSONObject response) {
				iMarketSellView.onSumitSuccess(command, code, msg, response);
			}
		});
	}
}
