/*
 * Describes one tradable product as a ProductConfig singleton whose fixed names, ids, rates,
 * decimal counts and price step live in constants returned by the overridden getters. Default
 * weight and weight decimals are chosen on each call from DataManager's isZPTradeLogin flag, so
 * they change whenever that flag's answer changes.
 */
package com.dx168.epmyg.configuration;

import com.dx168.epmyg.basic.DataManager;

/**
 * 粤贵钯(BA)
 */

public class YGBAConfig extends ProductConfig {

    private YGBAConfig() {
    }

    /**
     * Created eagerly during class initialization. With the private constructor, this is the only
     * instance, and getInstance returns it.
     */
    private static final YGBAConfig config = new YGBAConfig();

    public static YGBAConfig getInstance() {
        return config;
    }


    /**
     * 初始重量
     */
    public static final double DEFULT_INIT_WEIGHT = 0.01d;

    /**
     * 非ZP交易登录时的初始重量
     */
    public static final double DEFULT_INIT_WEIGHT_DP = 1d;

    /**
     * 品种交易比率
     */
    public static final int RATE_CATEGORY_TRADE = 1000;

    /**
     * 预收款比率
     */
    public static final double Rate_PREPARE_MONEY = 1000;

    /**
     * 粤贵钯品种名称
     */
    public static final String PRODUCT_NAME = "粤贵钯";
    /**
     * 粤贵钯 分类 id
     */
    public static final String CATEGORY_ID_YGBA = "PMEC.GDPD";
    /**
     * 粤贵钯 产品 id
     */
    public static final String TRADE_PRODUCT_ID_YGBA = "100000002";
    /**
     * 分类ID
     */
    private static final String CATEGORY_ID = "PMEC.GDPD";

    /**
     * 交易商品的id
     */
    private static final String TRADE_PRODUCT_ID = "100000002";

    /**
     * 价格小数点
     */
    public static final int PRICE_DECIMAL_DIGIT_COUNT = 2;

    /**
     * 重量的小数点
     */
    public static final int WEIGHT_DECIMAL_DIGIT_COUNT = 3;
    /**
     * Weight decimal count used when isZPTradeLogin is false; it matches the whole-number default
     * weight of 1.
     */
    public static final int WEIGHT_DECIMAL_DIGIT_COUNT_DP = 0;

    /**
     * 价格step
     */
    public static final double PRICE_STEP = 0.01d;

    @Override
    public double getDefaultWeight() {
        // The flag is read on every call rather than cached. For example, true gives 0.01, and if
        // the flag later turns false the same call gives 1.
        if (DataManager.getInstance().isZPTradeLogin()) {
            return DEFULT_INIT_WEIGHT;
        } else {
            return DEFULT_INIT_WEIGHT_DP;
        }
    }

    @Override
    public double getPrepareRate() {
        return Rate_PREPARE_MONEY;
    }

    @Override
    public String getProductName() {
        return PRODUCT_NAME;
    }

    @Override
    public String getCategoryId() {
        // Holds the same value as the public CATEGORY_ID_YGBA that YGProductList reads. Change
        // both together so the quote list and this config agree.
        return CATEGORY_ID;
    }

    @Override
    public String getTradeId() {
        return TRADE_PRODUCT_ID;
    }

    @Override
    public int getCategoryRate() {
        return RATE_CATEGORY_TRADE;
    }

    @Override
    public int getPriceDecimal() {
        return PRICE_DECIMAL_DIGIT_COUNT;
    }

    @Override
    public int getWeightDecimal() {
        // Follows the same flag as getDefaultWeight: 3 digits fit the 0.01 default, and 0 digits
        // fit the 1 default.
        if (DataManager.getInstance().isZPTradeLogin()) {
            return WEIGHT_DECIMAL_DIGIT_COUNT;
        } else {
            return WEIGHT_DECIMAL_DIGIT_COUNT_DP;
        }
    }

    @Override
    public double getPriceStep() {
        return PRICE_STEP;
    }
}
