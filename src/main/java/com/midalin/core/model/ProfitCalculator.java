/*
 * Computes floating profit, usable funds, equity, risk ratio, lot values and maximum order size
 * from the shared DataCache. A holding from the session is keyed by its sign, which gives a quote
 * in clientInfo, whose goods code gives a goods entry with rate and margin settings in
 * accountCache; the last price comes from tradeCache. The profit methods return 0 when the config
 * status is 0, 1 or 3, and otherwise add calcProfit over the matching holdings. Account figures
 * read string fields from marketInfo and add the total floating profit; getMaxBuyQty divides
 * usable funds by a per-unit margin.
 */
package com.midalin.core.model;

import android.text.TextUtils;

import com.midalin.core.model.cache.DataCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.ProductResponse;
import com.midalin.core.model.http.QuoteCache;
import com.midalin.core.model.http.QuoteSection;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.StatusResponse;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.utils.CommonUtils;

import java.util.List;

/**
 * 浮动盈亏各种数值计算类
 * 
 */
public class ProfitCalculator {
	/**
	 * Taken once at class load; every method reads the cache's current contents through it at call
	 * time.
	 */
	private static final DataCache cache = DataCache.getInstance();

	/**
	 * 组合浮动盈亏
	 * 
	 * @return
	 */
	public static double getTotalFloatProfit() {
		double totleProfit = 0;
		StatusResponse config = cache.getConfigCache();
		QuoteSection session = cache.getSession();
		StockQuoteCache clientInfo = cache.getClientInfo();

		SessionCache accountCache = cache.getAccountCache();
		QuoteCache tradeCache = cache.getTradeCache();
		if (config.getStatus() == 0 || config.getStatus() == 3 || config.getStatus() == 1)
			return totleProfit;

		List<QuoteSectionItem> sessionCacheItems = session.getItems();
		for (int i = 0;i < sessionCacheItems.size(); i++) {
			QuoteSectionItem item = sessionCacheItems.get(i);
			String code = item.getSign();
			if (TextUtils.isEmpty(code))
				continue;
			// A holding with no quote, no goods code or no goods entry is skipped and adds
			// nothing.
			if (clientInfo.getQuote(code) == null
					|| TextUtils.isEmpty(clientInfo.getQuote(code).getGoodsCode()))
				continue;
			if (accountCache.getGoods(clientInfo.getQuote(code).getGoodsCode()) == null)
				continue;
			// The goods rate is the multiplier passed to calcProfit; a non-numeric rate throws
			// NumberFormatException.
			double price = Double.valueOf(accountCache.getGoods(
					clientInfo.getQuote(code).getGoodsCode()).getRate());

			int flag = 0;// 买卖方向
			String qty = "0";

			// Direction "1" gives flag 1 and "2" gives flag -1; any other direction leaves qty
			// "0", so the holding is skipped below.
			if(item.getDirection().equals("1")){
				flag = 1;
				if (tradeCache.getQuote(code)==null) {
					qty = "0";
				}else {
					qty = tradeCache.getQuote(code).getLastPrice();
				}
				
			}else if (item.getDirection().equals("2")) {
				flag = -1;
				if (tradeCache.getQuote(code)==null) {
					qty = "0";
				}else {
					qty = tradeCache.getQuote(code).getLastPrice();
				}
			}
			if(qty.equals("0"))
				continue;

			// Like a missing trade quote, a last price of exactly "0" was treated as no price
			// above, so only priced holdings reach here.
			totleProfit += calcProfit(qty, item.getCost(), item.getQuantity(), price, flag);
		}

		return totleProfit;
	}

	/**
	 * 根据行情id计算单笔浮动盈亏
	 * 
	 * @param code
	 * @return
	 */
	public static double getPositionProfit(String code) {
		double singleProfit = 0;
		StatusResponse config = cache.getConfigCache();
		QuoteSection session = cache.getSession();
		StockQuoteCache clientInfo = cache.getClientInfo();

		SessionCache accountCache = cache.getAccountCache();
		QuoteCache tradeCache = cache.getTradeCache();
		if (config.getStatus() == 0 || config.getStatus() == 3 || config.getStatus() == 1)
			return singleProfit;

		// Looks up one holding directly by code instead of scanning; no holding gives 0.
		QuoteSectionItem sectionItem = session.getItem(code);
		if (sectionItem == null) {
			return singleProfit;
		}

		// The holding's listing (its sign) keys the listings and the quotes.
		String tempCode = sectionItem.getSign();
		if (clientInfo.getQuote(tempCode) == null
				|| accountCache.getGoods(clientInfo.getQuote(tempCode).getGoodsCode()) == null) {
			return singleProfit;
		}
		double price = Double.valueOf(accountCache.getGoods(
				clientInfo.getQuote(tempCode).getGoodsCode()).getRate());

		int flag = 0;// 买卖方向
		String qty = "0";

		if(sectionItem.getDirection().equals("1")){
			flag = 1;
			if (tradeCache.getQuote(tempCode)==null) {
				qty = "0";
			}else {
				qty = tradeCache.getQuote(tempCode).getLastPrice();
			}
			
		}else if (sectionItem.getDirection().equals("2")) {
			flag = -1;
			if (tradeCache.getQuote(tempCode)==null) {
				qty = "0";
			}else {
				qty = tradeCache.getQuote(tempCode).getLastPrice();
			}
		}

		singleProfit += qty.equals("0") ? 0 : calcProfit(qty,
				sectionItem.getCost(), sectionItem.getQuantity(), price, flag);

		return singleProfit;
	}

	/**
	 * 浮动盈亏计算
	 * 
	 * @param qty
	 * @param cost
	 * @param vol
	 * @param price
	 * @param flag
	 * @return
	 */
	private static double calcProfit(String qty, String cost, String vol,
			double price, int flag) {
		// Example: last price 105, cost 100, quantity 2, rate 10, flag -1 give (105 - 100) * 2 *
		// 10 * -1 = -100. Each string goes through Double.parseDouble, so a non-numeric value
		// throws.
		return ((Double.parseDouble(qty) - Double.parseDouble(cost)) * Double
				.parseDouble(vol) * price * flag);
	}

	/**
	 * 可用资金
	 * 
	 * @return
	 */
	public static String getUsableFunds() {
		String res;
		ProductResponse marketInfo = cache.getMarketInfo();
		// A missing or empty UF gives 0 without adding floating profit; otherwise the result is UF
		// plus getTotalFloatProfit, formatted to two decimals by CommonUtils.
		double usef = marketInfo.getField("UF") == null
				|| marketInfo.getField("UF").getValue().equals("") ? 0 : Double
				.valueOf(marketInfo.getField("UF").getValue()) + getTotalFloatProfit();
		res = String.valueOf(usef);
		return CommonUtils.formatTwoDecimals(res);
	}

	/**
	 * 账户权益
	 * 
	 * @return
	 */
	public static String getTotalEquity() {
		String res;
		double eqt;
		ProductResponse marketInfo = cache.getMarketInfo();

		// Same shape as getUsableFunds but with EQT: missing or empty gives 0, otherwise EQT plus
		// total floating profit.
		eqt = marketInfo.getField("EQT") != null
				&& !marketInfo.getField("EQT").getValue().equals("") ? Double.parseDouble(marketInfo.getField("EQT").getValue()) + getTotalFloatProfit() : 0;
				res = String.valueOf(eqt);
				return CommonUtils.formatTwoDecimals(res);

	}

	/**
	 * 获取风险率
	 * 返回字符串，如"89.23%"
	 */
	public static String getRiskRatio() {
		String res = "0.00";
		try {
			double eqt, ft, ifm, profit, sm;
			ProductResponse marketInfo = cache.getMarketInfo();

			// Ratio is (EQT - FT - S_MARGIN - OVERSHORT + floating profit) / RM * 100. Example:
			// 1000 - 100 - 200 - 0 + 50 = 750, and 750 / 500 * 100 = 150, so the result is 150
			// with two decimals plus "%".
			eqt = marketInfo.getField("EQT") == null
					|| marketInfo.getField("EQT").getValue().equals("") ? 0 : Double
					.valueOf(marketInfo.getField("EQT").getValue());// 账户权益
			ft = marketInfo.getField("FT") == null
					|| marketInfo.getField("FT").getValue().equals("") ? 0 : Double
					.valueOf(marketInfo.getField("FT").getValue());
			ifm = marketInfo.getField("S_MARGIN") != null
					&& !TextUtils.isEmpty(marketInfo.getField("S_MARGIN").getValue()) ? Double
					.valueOf(marketInfo.getField("S_MARGIN").getValue()) : 0;// 持仓保证金
			sm = marketInfo.getField("OVERSHORT") != null
					&& !TextUtils.isEmpty(marketInfo.getField("OVERSHORT").getValue()) ? Double
					.valueOf(marketInfo.getField("OVERSHORT").getValue()) : 0;// 超仓保证金
			double riskMoney = 0;
			// A missing or empty RM, or RM of 0, keeps "0.00" and gives "0.00%"; any parse
			// exception is swallowed and also keeps that default.
			if (marketInfo.getField("RM") == null
					|| marketInfo.getField("RM").getValue().equals("")) {
				riskMoney = 0;
			} else {
				riskMoney = Double.valueOf(marketInfo.getField("RM").getValue());

				profit = getTotalFloatProfit();

				res = riskMoney == 0 ? "0.00" : CommonUtils.formatTwoDecimals(String.valueOf(
						(eqt - ft - ifm - sm + profit) / riskMoney * 100.00));
			}
		} catch (Exception e) {

		}
		return (res + "%");
	}

	/**
	 * The floating profit of one holding (by hold id), the same as getPositionProfit.
	 */
	public static double getFloatingProfit(String code) {
		return getPositionProfit(code);
	}

	/**
	 * 根据行情代码计算浮动盈亏
	 * 
	 * @param code
	 * @return
	 */
	public static double getCodeFloatProfit(String code) {
		double totleProfit = 0;
		StatusResponse config = cache.getConfigCache();
		QuoteSection session = cache.getSession();
		StockQuoteCache clientInfo = cache.getClientInfo();

		SessionCache accountCache = cache.getAccountCache();
		QuoteCache tradeCache = cache.getTradeCache();
		if (config.getStatus() == 0 || config.getStatus() == 3 || config.getStatus() == 1)
			return totleProfit;

		List<QuoteSectionItem> sessionCacheItems = session.getItems();
		for (int i = 0; i < sessionCacheItems.size(); i++) {

			QuoteSectionItem item = sessionCacheItems.get(i);
			String sign = item.getSign();
			// Adds every holding whose sign equals code, so two holdings of one listing in
			// opposite directions net against each other.
			if (sign.equals(code)) {
				if (clientInfo.getQuote(sign) == null
						|| accountCache.getGoods(clientInfo.getQuote(sign).getGoodsCode()) == null)
					continue;
				double price = Double.valueOf(accountCache.getGoods(
						clientInfo.getQuote(sign).getGoodsCode()).getRate());
				
				int flag = 0;// 买卖方向
				String qty= "0";

				if(item.getDirection().equals("1")){
					flag = 1;
					if (tradeCache.getQuote(sign)==null) {
						qty = "0";
					}else {
						qty = tradeCache.getQuote(sign).getLastPrice();
					}
					
				}else if (item.getDirection().equals("2")) {
					flag = -1;
					if (tradeCache.getQuote(sign)==null) {
						qty = "0";
					}else {
						qty = tradeCache.getQuote(sign).getLastPrice();
					}
				}
				totleProfit += qty.equals("0") ? 0 : calcProfit(
						qty, item.getCost(),item.getQuantity(), price, flag);
			}
		}
		return totleProfit;
	}

	/**
	 * 计算张手
	 * 
	 * @return
	 */
	public static String calcValueText(String code, double price, double tick) {
		// code must have a quote and a goods entry; the chained lookups below have no null checks.
		StockQuoteCache clientInfo = cache.getClientInfo();
		SessionCache accountCache = cache.getAccountCache();

		// 汇率
		double rate = Double.valueOf(accountCache.getGoods(
				clientInfo.getQuote(code).getGoodsCode()).getRate());
		// 单位(张、手)
		String unitMode = accountCache.getGoods(clientInfo.getQuote(code).getGoodsCode())
				.getMarginMode();
		// 单位值
		String unitValue = accountCache.getGoods(clientInfo.getQuote(code).getGoodsCode())
				.getMarginValue();

		// 单位模式为张模式
		if (unitMode.equals("1"))
			return CommonUtils.roundToScale(String.valueOf(Double
					.valueOf(unitValue) * tick * rate * price), "0.00");
		else
			return CommonUtils.roundToScale(String.valueOf(Double
					.valueOf(unitValue) * rate * price), "0.00");
	}

	/**
	 * 根据合约代码获取持仓数量
	 * 
	 * @param code
	 * @return
	 */
	public static int getHoldingQty(String code) {
		int qty = 0;

		QuoteSection quoteSection = cache.getSession();
		List<QuoteSectionItem> quoteSectionItems = quoteSection.getItems();
		for (int i = 0; i < quoteSectionItems.size(); i++) {
			QuoteSectionItem quoteSectionItem = quoteSectionItems.get(i);
			// Adds the quantity of every holding of this listing, whatever its direction. A
			// non-integer quantity throws NumberFormatException.
			if (quoteSectionItem.getSign().equals(code)) {
				qty = qty + Integer.valueOf(quoteSectionItem.getQuantity());// 持仓数量
			}
		}

		return qty;
	}
	
	
	/**
	 * 根据行情代码最大可下买入/卖出数量
	 * 
	 * @param goodCode
	 * @return
	 */
	public static String getMaxBuyQty(String goodCode) {
        QuoteCache ifsQuoteCache = DataCache.getInstance().getTradeCache();
		
		StockQuote quote = DataCache.getInstance().getClientInfo().getQuote(goodCode);
		
		// A missing quote or goods entry is replaced by a new empty object so the following
		// lookups and getters run on an object instead of null.
		if (quote == null)
			quote = new StockQuote();
		
		GoodsItem goodsItem = 
				DataCache.getInstance().getAccountCache().getGoods(quote.getGoodsCode());
		
		if (goodsItem == null)
			goodsItem = new GoodsItem();
		
		String MaxQty = goodsItem.getMaxQty();
		String qt = goodsItem.getQtyLimit();
        String dy = goodsItem.getRate();
        
        //初始保证金
        String sp = goodsItem.getMarginMode();  
        String sm = goodsItem.getMarginValue();
        
        //持仓保证金
        String sp_c = goodsItem.getHoldMarginMode();          
        String bm_c = goodsItem.getHoldMarginValue();   
        
        double holdingQty = 0; 
		try {
			// Reads the trade quote's margin price; a missing quote, "--" or an unparsable value
			// leaves 0, which later makes mode "1" return qt.
			holdingQty = ifsQuoteCache.getQuote(goodCode) == null
					|| "--".equals(ifsQuoteCache.getQuote(goodCode).getMarginPrice()) ? 0
					: Double.valueOf(ifsQuoteCache.getQuote(goodCode).getMarginPrice());
		} catch (Exception e) {
			
		}
		
		// Parses the two-decimal string from getUsableFunds. If no funds are usable, the method
		// returns 0 directly.
		double ft_usable = Double.valueOf(ProfitCalculator.getUsableFunds());  //可用
		
		// No usable funds means nothing can be bought, whatever the limits.
		if(ft_usable <= 0){
			return "0";
		}
        
		//初始保证金，类型为1的是按照公式计算所得，为2 的是指定金额。
		double tempBp_c = 0;
		
		try {
			//计算初始保证金
			if ("1".equals(sp)) {
				if(holdingQty <= 0 ){
					return qt;
				}
				tempBp_c = holdingQty *
						Double.valueOf(dy) *
						 Double.valueOf(sm);
			} else if ("2".equals(sp)) {
				if (!TextUtils.isEmpty(sm)) {
					tempBp_c = Double.valueOf(sm);
				}
			}
		} catch (Exception e) {
			
		}
		
		//持仓保证金
        double tempBp = 0;
        
		try {
			//计算持仓保证金
			if ("1".equals(sp_c)) {
				if(holdingQty <= 0 ){
					return qt;
				}
				tempBp = holdingQty 
					   * Double.valueOf(dy)  * Double.valueOf(bm_c);
			} else if ("2".equals(sp_c) && ! TextUtils.isEmpty(bm_c)) {
				tempBp = Double.valueOf(bm_c);
			} else {
				tempBp = 0;
			}
		} catch (Exception e) {
			
		}
        
		// With no margin per unit the division below is not possible, so the quantity limit qt is
		// returned as is.
		if( (tempBp + tempBp_c) <= 0 ){
			return qt;
		}
		try {
			// intValue truncates, so funds 1000 over margins 150 + 50 give k 5; funds 999 give 4.
			// If qt or MaxQty is not an integer, the catch returns qt.
			int k =  Double.valueOf((ft_usable / (tempBp + tempBp_c))).intValue();
			
			int s = Math.min(Integer.valueOf(qt),k);
			
			int max =  Integer.valueOf(MaxQty);
			
	        // s is the smaller of qt and k, and the result is capped at MaxQty. For
	        // example, qt 10, k 5 and MaxQty 3 give "3", and MaxQty 8 gives "5".
	        if (s <= max) {
	        	return String.valueOf(s);
	        } else {
	        	return MaxQty;
	        }
		} catch (Exception e) {
			return qt;
		}
        
	}
}
