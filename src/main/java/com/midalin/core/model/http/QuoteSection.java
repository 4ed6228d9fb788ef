package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds a named section's items both as an ordered list and as a map keyed by code, so lookups by
 * code avoid scanning the list.
 */
public class QuoteSection extends BaseResponse {

	private String name;

	private List<QuoteSectionItem> items = new ArrayList<QuoteSectionItem>();
	private Map<String, QuoteSectionItem> itemMap = new ConcurrentHashMap<String, QuoteSectionItem>();

	public QuoteSectionItem getItem(String code) {
		return itemMap.get(code);
	}

	public List<QuoteSectionItem> getItems() {
		return items;
	}

	/**
	 * Both collections are replaced together and are not checked against each other, so the caller
	 * must pass a map that matches the list.
	 */
	public void setItems(List<QuoteSectionItem> items, Map<String, QuoteSectionItem> itemMap) {
		this.items = items;
		this.itemMap = itemMap;
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * The holding with this id (H_ID), the same as getItem.
	 */
	public QuoteSectionItem getHold(String code) {
		return itemMap.get(code);
	}

	/**
	 * The holding with this id (H_ID), the same as getItem.
	 */
	public QuoteSectionItem getHolding(String code) {
		return itemMap.get(code);
	}

	/**
	 * The holding with this id (H_ID), the same as getItem.
	 */
	public QuoteSectionItem findItem(String code) {
		return itemMap.get(code);
	}
}
