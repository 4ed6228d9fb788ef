/*
 * Eager singleton of fixed settings for one product, with whole-number prices and a price step of
 * 1. Unlike the two subclasses that read LoginUser, every getter here returns a constant, so
 * results never depend on login type.
 */
package com.dx168.epmyg.configuration;

/**
 * 交易产品配置类
 */
public class YGYConfige extends ProductConfige {

    //价格小数位
    public static final int PRICE_DECIMAL_DIGIT_COUNT = 0;

    //数量小数位
    public static final int WEIGHT_DECIMAL_DIGIT_COUNT = 1;

    //初始化数量
    public static final double DEFULT_INIT_WEIGHT = 1;

    //控价单位
    public static final double PRICE_STEP = 1;

    //交易产品id
    public static final String TRADE_PRODUCT_ID_YGY = "100000000";
    public static final String PRODUCT_NAME = "粤贵银";
    public static final String CATEGORY_ID_YGY = "PMEC.GDAG";

    //计算盈亏和手续费 交易品种
    public static final int RATE_CATEGORY_TRADE = 1;
    /**
     * Both the category rate and the prepare rate are 1 here.
     */
    public static final double Rate_PREPARE_MONEY =RATE_CATEGORY_TRADE;

    private final static YGYConfige confige = new YGYConfige();

    public static YGYConfige getInstance() {
        return confige;
    }

    /**
     * The private constructor keeps getInstance the only source of an instance.
     */
    private YGYConfige() {

    }

    @Override
    public double getDefaultWeight() {
        return DEFULT_INIT_WEIGHT;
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
        return CATEGORY_ID_YGY;
    }

    @Override
    public String getTradeId() {
        return TRADE_PRODUCT_ID_YGY;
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
        // A step of 1 matches the 0 price decimals, so every price stays whole.
        return PRICE_STEP;
    }

}
