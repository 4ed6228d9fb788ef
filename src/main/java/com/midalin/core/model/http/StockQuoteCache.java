/*
 * Keeps the quotes the app shows, indexed in two ways. One side is quotesByCode with the ordered
 * lists codes and hotCodes, replaced together by setQuotes. The other is quotesById with ids,
 * along with per-code price histories, recent codes and sector quotes. The list getters walk an
 * ordered key list and look each key up in its map, so a key with no quote yields a null entry.
 * All methods but reset are synchronized on the instance.
 */
package com.midalin.core.model.http;

import com.midalin.core.model.cache.QuoteCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StockQuoteCache extends BaseResponse {

	private Map<String, StockQuote> quotesByCode = new ConcurrentHashMap<String, StockQuote>();
	private Map<String, StockQuote> quotesById = new ConcurrentHashMap<String, StockQuote>();
	
	private Map<String, Map<String, StockQuote>> sectorQuotes = new ConcurrentHashMap<String, Map<String, StockQuote>>();
	
	/**
	 * Price histories: code, then period, then the series of values.
	 */
	private Map<String, Map<String, List<Double>>> klines = new ConcurrentHashMap<String, Map<String, List<Double>>>();
	private List<String> codes = new ArrayList<String>();
	private List<String> hotCodes = new ArrayList<String>();
	private List<String> ids = new ArrayList<String>();
	private List<String> recentCodes = new ArrayList<String>();

	// Quotes known by code are resolved through their sector in the shared cache
	public synchronized String getQuotePrice(String code) {
		// Falls back to "0.00" when the code is in neither map; a code found in quotesByCode wins
		// over quotesById.
		String amount = "0.00";
		if (quotesByCode.get(code) != null) {
			String sector = quotesByCode.get(code).getSector();
			// Takes the change amount from the shared cache's entry for this quote's sector, not
			// from the quote itself.
			amount = QuoteCache.getInstance().getQuotes().getItem(sector).getChangeAmount();
		} else if (quotesById.get(code) != null) {
			amount = quotesById.get(code).getChangeAmount();
		}
		return amount;
	}

	public synchronized List<Double> getHistory(String code, String period) {
		// Gives null both when the code has no histories and when it has none for this period.
		if (klines.get(code) != null) {
			return klines.get(code).get(period);
		}
		return null;
	}

	public void reset() {
		// Resets only the code-keyed side; the id-keyed map, ids, histories, recent codes and
		// sector quotes stay, and clearAll is what empties those.
		quotesByCode = new ConcurrentHashMap<String, StockQuote>();
		codes = new ArrayList<String>();
		hotCodes = new ArrayList<String>();
	}

	public synchronized void setQuotes(Map<String, StockQuote> quotes, List<String> codes, List<String> hotCodes) {
		// The map and lists are kept by reference, so later changes the caller makes to them show
		// up here; codes and hotCodes should name keys in quotes, or the list getters return
		// nulls.
		this.quotesByCode = quotes;
		this.codes = codes;
		this.hotCodes = hotCodes;
	}

	public synchronized void clearAll() {
		// Empties the id-keyed side in place, leaving quotesByCode, codes and hotCodes untouched.
		ids.clear();
		quotesById.clear();
		klines.clear();
		recentCodes.clear();
		sectorQuotes.clear();
	}

	public synchronized StockQuote getQuote(String code) {
		return quotesByCode.get(code);
	}

	public synchronized StockQuote getQuoteByCode(String code) {
		return quotesByCode.get(code);
	}

	public synchronized StockQuote getQuoteById(String id) {
		return quotesById.get(id);
	}

	public synchronized List<StockQuote> getCodeQuotes() {
		// Builds a new list on each call, in the order of codes.
		List<StockQuote> dataList = new ArrayList<StockQuote>();
		for (int i = 0; i < codes.size(); i++) {
			dataList.add(getQuoteByCode(codes.get(i)));
		}
		return dataList;
	}

	public synchronized List<StockQuote> getHotQuotes() {
		List<StockQuote> dataList = new ArrayList<StockQuote>();
		for (int i = 0; i < hotCodes.size(); i++) {
			dataList.add(getQuoteByCode(hotCodes.get(i)));
		}
		return dataList;
	}

	public synchronized List<StockQuote> getIdQuotes() {
		List<StockQuote> dataList = new ArrayList<StockQuote>();
		for (int i = 0; i < ids.size(); i++) {
			dataList.add(getQuoteById(ids.get(i)));
		}
		return dataList;
	}

	public synchronized List<String> getRecentCodes() {
		List<String> dataList = new ArrayList<String>();
		// Copies at most the first 10 recent codes; with 25 stored, entries 0 to 9 come back, and
		// with 3 stored all 3 do.
		for (int i = 0; i < recentCodes.size() && i < 10; i++) {
			dataList.add(recentCodes.get(i));
		}
		return dataList;
	}

	public synchronized List<String> getTopHotCodes() {
		List<String> dataList = new ArrayList<String>();
		// Same cap of 10 as getRecentCodes, taken from the front of hotCodes.
		for (int i = 0; i < hotCodes.size() && i < 10; i++) {
			dataList.add(hotCodes.get(i));
		}
		return dataList;
	}

	public synchronized List<String> getCodes() {
		// Returns a copy, so callers can change it without touching codes.
		List<String> dataList = new ArrayList<String>();
		String strList = "";
		for (int i = 0; i < codes.size(); i++) {
			dataList.add(codes.get(i));
			strList += "," + codes.get(i);
		}
		return dataList;
	}


	/**
	 * The listing with this id (LISTING_ID), the same as getQuote.
	 */
	public synchronized StockQuote getListing(String id) {
		return quotesByCode.get(id);
	}

	/**
	 * The listing with this id (LISTING_ID), the same as getQuote.
	 */
	public synchronized StockQuote getStockQuote(String id) {
		return quotesByCode.get(id);
	}
}
