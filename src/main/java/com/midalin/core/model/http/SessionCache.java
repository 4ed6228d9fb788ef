/*
 * Holds the commodity dictionary as a map plus a list of its keys in reply order; setGoods has to
 * be given both together so that they match. Every get method is the same map lookup under another
 * name. getGoodsList builds a new list on each call by walking the keys, so its order follows the
 * reply, and a key the map lacks adds a null entry.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The goods dictionary of the logged-in session (commodity_query_new), keyed by commodity id,
 * with the ids in reply order.
 */
public class SessionCache extends BaseResponse {

    private Map<String, GoodsItem> goods = new ConcurrentHashMap<String, GoodsItem>();
    private List<String> keys = new ArrayList<String>();

    /**
     * Null when the commodity is not in the dictionary (e.g. not loaded yet).
     */
    public GoodsItem getGoods(String code) {
        // With the default ConcurrentHashMap a null code throws NullPointerException instead of
        // returning null.
        return goods.get(code);
    }

    /**
     * The same lookup as getGoods; the quote cache reads a commodity's price pattern through it.
     */
    public GoodsItem getItem(String code) {
        return goods.get(code);
    }

    /**
     * The same lookup as getGoods, under the name the screens use.
     */
    public GoodsItem getCommodity(String code) {
        return goods.get(code);
    }

    /**
     * Stores both references as given, so a later change to either by the caller shows here; a key
     * list longer than the map yields nulls in getGoodsList.
     */
    public void setGoods(Map<String, GoodsItem> goods, List<String> keys) {
        this.goods = goods;
        this.keys = keys;
    }

    /**
     * The same lookup as getGoods, under the name the hold lists use.
     */
    public GoodsItem getCodeInfo(String code) {
        return goods.get(code);
    }

    /**
     * The same lookup as getGoods, under the name the buyback screens use.
     */
    public GoodsItem getProduct(String code) {
        return goods.get(code);
    }

    /**
     * The same lookup as getGoods, under the name the holding detail list uses.
     */
    public GoodsItem getAccount(String code) {
        return goods.get(code);
    }

    /**
     * The same lookup as getGoods, under the name the holdings summary uses.
     */
    public GoodsItem findProduct(String code) {
        return goods.get(code);
    }

    /**
     * Every commodity of the dictionary, in reply order.
     */
    public List<GoodsItem> getGoodsList() {
        // A fresh list each call, so a caller may change it without touching the dictionary.
        List<GoodsItem> list = new ArrayList<GoodsItem>();
        for (String key : keys) {
            list.add(goods.get(key));
        }
        return list;
    }
}
