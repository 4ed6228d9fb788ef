/*
 * Supplies a market-price buy screen with live total profit and with the open-market order
 * settings for a category. registerGetProfit subscribes to TradeService asset updates and reposts
 * each profit value through the handler before passing it to the view. getOpenMarket finds the
 * config body entry for the product mapped from a category id.
 */
package com.dx168.epmyg.presenter.impl;

import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.presenter.contract.IBuyContract;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.TradeUtil;

import java.math.BigDecimal;
import java.util.List;

public class MarketPricePresenter extends BasePresenter implements IBuyContract.IMarketPricePresenter {
	private final IBuyContract.IMarketPriceFragmentView iMarketPriceFragmentView;
	private final OrderConfigBean orderConfigBean;

	public MarketPricePresenter(BaseFragment fragment, IBuyContract.IMarketPriceFragmentView iMarketPriceFragmentView, OrderConfigBean orderConfigBean) {
		super(fragment,iMarketPriceFragmentView);

		this.iMarketPriceFragmentView=iMarketPriceFragmentView;
		this.orderConfigBean=orderConfigBean;

	}
	@Override
	public void registerGetProfit(){

		TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
			@Override
			public void onGetAmount(boolean process, BigDecimal balance, BigDecimal frozenAmount, BigDecimal performanceAmount) {

			}
			@Override
			public void onGetProfit(boolean process, final BigDecimal totalProfit, BigDecimal totalBalance, BigDecimal reserveAmount) {

				// Posting through the inherited handler delivers the profit on the handler's
				// thread rather than on whatever thread TradeService calls back on.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(iMarketPriceFragmentView!=null){
							iMarketPriceFragmentView.onGetProfit(totalProfit);
						}
					}
				});
			}
		});

	}
	@Override
	public OrderConfigBean.BodyEntity.OpenMarketEntity getOpenMarket(String currentCategoryId){
		List<OrderConfigBean.BodyEntity> body = orderConfigBean.getBody();

		for (OrderConfigBean.BodyEntity bodyEntity : body) {
			// The category id is mapped through TradeUtil before comparing, because body entries
			// are keyed by product id. The first match wins, and null means no entry matched.
			if (bodyEntity.getID().equals(TradeUtil.getTradeProductId(currentCategoryId))) {	//根据分类id找到详细的信息
				return bodyEntity.getOpenMarket();
			}
		}

		return null;
	}

}
