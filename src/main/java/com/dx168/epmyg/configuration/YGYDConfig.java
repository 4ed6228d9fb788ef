/*
 * Supplies fixed trading settings for one product as a ProductConfig singleton whose getters each
 * return a constant, independent of login state. The category rate is 150, and the prepare rate is
 * its reciprocal, 1/150, rather than the same number.
 */
package com.dx168.epmyg.configuration;

/**
 * 粤贵银锭(YD)
 */

public class YGYDConfig extends ProductConfig {

    private YGYDConfig() {
    }

    /**
     * Created once during class initialization; getInstance always returns this object.
     */
    private static final YGYDConfig config = new YGYDConfig();

    public static YGYDConfig getInstance() {
        return config;
    }


    /**
     * 初始重量
     */
    public static final double DEFULT_INIT_WEIGHT = 1d;

    /**
     * 品种交易比率
     */
    public static final int RATE_CATEGORY_TRADE = 150;

    /**
     * 预收款比率
     */
    public static final double Rate_PREPARE_MONEY = 1d / 150d;

    /**
     * 粤贵银锭品种名称
     */
    public static final String PRODUCT_NAME = "粤贵银锭";
    /**
     * 粤贵银锭 分类 id
     */
    public static final String CATEGORY_ID_YGYD = "PMEC.GDAGV";
    /**
     * 粤贵银锭 产品 id
     */
    public static final String TRADE_PRODUCT_ID_YGYD = "100002000";
    /**
     * 交易商品的id
     */
    private static final String TRADE_PRODUCT_ID = "100002000";

    /**
     * 分类ID
     */
    private static final String CATEGORY_ID = "PMEC.GDAGV";

    /**
     * 价格小数点
     */
    public static final int PRICE_DECIMAL_DIGIT_COUNT = 0;

    /**
     * 重量的小数点
     */
    public static final int WEIGHT_DECIMAL_DIGIT_COUNT = 1;

    /**
     * 价格step
     */
    public static final double PRICE_STEP = 1d;

    @Override
    public double getDefaultWeight() {
        return DEFULT_INIT_WEIGHT;
    }

    @Override
    public double getPrepareRate() {
        // Rate_PREPARE_MONEY is computed as 1d / 150d, about 0.0066667. The double literals are
        // needed because integer 1 / 150 would give 0.
        return Rate_PREPARE_MONEY;
    }

    @Override
    public String getProductName() {
        return PRODUCT_NAME;
    }

    @Override
    public String getCategoryId() {
        // Returns the private copy of the id. CATEGORY_ID_YGYD holds the same string, and both
        // must be edited together.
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
