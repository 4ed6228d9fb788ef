/*
 * Supplies fixed trading settings for one product as a ProductConfig singleton; every getter
 * returns a constant and nothing depends on login state or other runtime data. Category and
 * prepare rates are both 1, the price step is 1 with 0 price decimals, and weight starts at 1 with
 * 1 decimal.
 */
package com.dx168.epmyg.configuration;

/**
 * 粤贵银(Y)
 */

public class YGYConfig extends ProductConfig {

    private YGYConfig() {
    }

    /**
     * Built eagerly at class initialization. The private constructor leaves this as the only
     * instance.
     */
    private static final YGYConfig config = new YGYConfig();

    public static YGYConfig getInstance() {
        return config;
    }

    /**
     * 初始重量
     */
    public static final double DEFULT_INIT_WEIGHT = 1d;

    /**
     * 品种交易比率
     */
    public static final int RATE_CATEGORY_TRADE = 1;

    /**
     * 预收款比率
     */
    public static final double Rate_PREPARE_MONEY = 1;

    /**
     * 粤贵银品种名称
     */
    public static final String PRODUCT_NAME = "粤贵银";
    /**
     * 粤贵银 分类 id
     */
    public static final String CATEGORY_ID_YGY = "PMEC.GDAG";
    /**
     * 粤贵银 产品 id
     */
    public static final String TRADE_PRODUCT_ID_YGY = "100000000";
    /**
     * 交易商品的id
     */
    private static final String TRADE_PRODUCT_ID = "100000000";

    /**
     * 分类ID
     */
    private static final String CATEGORY_ID = "PMEC.GDAG";

    /**
     * 重量的小数点
     */
    public static final int WEIGHT_DECIMAL_DIGIT_COUNT = 1;

    /**
     * 价格小数点
     */
    public static final int PRICE_DECIMAL_DIGIT_COUNT = 0;


    /**
     * 价格step
     */
    public static final double PRICE_STEP = 1d;


    @Override
    public double getDefaultWeight() {
        return DEFULT_INIT_WEIGHT;
    }

    /**
     * Returns the double 1.0, while getCategoryRate returns the int 1, so callers get equal values
     * of different types.
     */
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
        // Same value as the public CATEGORY_ID_YGY that YGProductList uses. Keep the two constants
        // equal.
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
        return WEIGHT_DECIMAL_DIGIT_COUNT;
    }

    @Override
    public double getPriceStep() {
        return PRICE_STEP;
    }
}
