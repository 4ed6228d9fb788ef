/*
 * Eager singleton of constant settings for one product, sharing the price and weight layout of
 * YGYConfige but with its own ids and a rate of 150.
 */
package com.dx168.epmyg.configuration;

public class YGYDConfige extends ProductConfige {

    //价格小数位
    public static final int PRICE_DECIMAL_DIGIT_COUNT = 0;

    //数量小数位
    public static final int WEIGHT_DECIMAL_DIGIT_COUNT = 1;

    //初始化数量
    public static final double DEFULT_INIT_WEIGHT = 1;

    //控价单位
    public static final double PRICE_STEP = 1;

    //交易产品id
    public static final String TRADE_PRODUCT_ID_YGYD = "100002000";
    public static final String PRODUCT_NAME = "粤贵银锭";
    public static final String CATEGORY_ID_YGYD = "PMEC.GDAGV";

    //计算盈亏和手续费 交易品种
    public static final int RATE_CATEGORY_TRADE = 150;
    /**
     * 1.0 forces floating division: the prepare rate is 1/150, about 0.00667, the reciprocal of
     * the category rate, whereas integer 1 / 150 would be 0. The other subclasses use the rate
     * itself.
     */
    public static final double Rate_PREPARE_MONEY = 1.0 / RATE_CATEGORY_TRADE;

    private final static YGYDConfige confige = new YGYDConfige();

    public static YGYDConfige getInstance() {
        return confige;
    }

    private YGYDConfige() {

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
        return CATEGORY_ID_YGYD;
    }

    @Override
    public String getTradeId() {
        return TRADE_PRODUCT_ID_YGYD;
    }

    /**
     * The category rate stays the integer 150 while getPrepareRate returns its reciprocal; for
     * this product the two are not interchangeable.
     */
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
