/*
 * Holds a named group of QuoteGroupItem rows in two views: an ordered list for walking them and a
 * map keyed by code for lookup, where getItem returns null for an unknown code.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QuoteGroup extends BaseResponse {

	private String name;

	private List<QuoteGroupItem> items = new ArrayList<QuoteGroupItem>();
	private Map<String, QuoteGroupItem> itemMap = new ConcurrentHashMap<String, QuoteGroupItem>();

	public QuoteGroupItem getItem(String code) {
		return itemMap.get(code);
	}

	public List<QuoteGroupItem> getItems() {
		return items;
	}

	/**
	 * Swaps both views in one call and stores them as given, so the caller must keep the list and
	 * the map holding the same items.
	 */
	public void setItems(List<QuoteGroupItem> items, Map<String, QuoteGroupItem> itemMap) {
		this.items = items;
		this.itemMap = itemMap;
	}

	public void setName(String name) {
		this.name = name;
	}

}
