/*
 * Eager singleton of fixed settings for another trading product, matching YGBAConfige in every
 * value except its trade id, name and category id. Only the weight-related getters consult
 * LoginUser, so their results can change between calls when the login type changes.
 */
package com.dx168.epmyg.configuration;

import com.dx168.epmyg.basic.LoginUser;

public class YGBOConfige extends ProductConfige {

    //价格小数位
    public static final int PRICE_DECIMAL_DIGIT_COUNT = 2;

    //数量小数位
    public static final int WEIGHT_DECIMAL_DIGIT_COUNT = 3;
    public static final int WEIGHT_DECIMAL_DIGIT_COUNT_DP = 0;

    //初始化数量
    public static final double DEFULT_INIT_WEIGHT = 0.01;
    public static final double DEFULT_INIT_WEIGHT_DP = 1;

    //控价单位
    public static final double PRICE_STEP = 0.01;

    //交易产品id
    public static final String TRADE_PRODUCT_ID_YGBO = "100000001";
    public static final String PRODUCT_NAME = "粤贵铂";
    public static final String CATEGORY_ID_YGBO = "PMEC.GDPT";

    //计算盈亏和手续费 交易品种
    public static final int RATE_CATEGORY_TRADE = 1000;
    /**
     * The prepare rate is the int category rate widened to double, 1000.0.
     */
    public static final double Rate_PREPARE_MONEY =RATE_CATEGORY_TRADE;

    private final static YGBOConfige confige = new YGBOConfige();

    public static YGBOConfige getInstance() {
        return confige;
    }

    private YGBOConfige() {

    }

    @Override
    public double getDefaultWeight() {
        return LoginUser.get().isZPLogin() ? DEFULT_INIT_WEIGHT : DEFULT_INIT_WEIGHT_DP;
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
        return CATEGORY_ID_YGBO;
    }

    @Override
    public String getTradeId() {
        return TRADE_PRODUCT_ID_YGBO;
    }

    @Override
    public int getCategoryRate() {
        return RATE_CATEGORY_TRADE;
    }

    @Override
    public int getPriceDecimal() {
        return PRICE_DECIMAL_DIGIT_COUNT;
    }

    /**
     * Three decimals under ZP login match the 0.01 default weight; otherwise 0 decimals match the
     * default of 1. The price step of 0.01 likewise matches the 2 price decimals.
     */
    @Override
    public int getWeightDecimal() {
        return LoginUser.get().isZPLogin() ? WEIGHT_DECIMAL_DIGIT_COUNT : WEIGHT_DECIMAL_DIGIT_COUNT_DP;
    }

    @Override
    public double getPriceStep() {
        return PRICE_STEP;
    }
}
