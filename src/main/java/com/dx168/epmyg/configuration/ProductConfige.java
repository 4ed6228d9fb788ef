/*
 * Abstract base for per-product trading settings: subclasses supply the id, rates, decimals, price
 * step and default weight, while the base keeps the shared category-id and name tables and maps an
 * open type to a label, color and drawable. The name and id tables are parallel, so a subclass's
 * product name sits at the same index as its category id. Login state from LoginUser is read on
 * each call that depends on it.
 */
package com.dx168.epmyg.configuration;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;

public abstract class ProductConfige {

    //单选框 产品选择 做多 做空
    public static final String DO_MORE = "做多";
    public static final String DO_LITTLE = "做空";

    //建仓类型 buylong 买入做多 buyshort 买入做空
    public static final int OPEN_TYPE_BUY_LONG = 0;
    public static final int OPEN_TYPE_BUY_SHORT = 1;

    //产品支持的品种 粤贵银 粤贵铂 粤贵钯 粤贵银锭
    public static final String CATEGORY_ID_YGY = "PMEC.GDAG";
    public static final String CATEGORY_ID_YGBO = "PMEC.GDPT";
    public static final String CATEGORY_ID_YGBA = "PMEC.GDPD";
    public static final String CATEGORY_ID_YGYD = "PMEC.GDAGV";


    /**
     * The shorter table used under ZP login drops only the last entry, so indices 0 to 2 still
     * line up with the category ids.
     */
    private static final String[] SUPPORT_TRADE_PRODUCT_NAME_ARRAY = {"粤贵银", "粤贵钯", "粤贵铂", "粤贵银锭"};
    private static final String[] SUPPORT_TRADE_PRODUCT_NAME_ZP_ARRAY = {"粤贵银", "粤贵钯", "粤贵铂"};
    private static final String[] SUPPORT_TRADE_CATEGORY_ID_ARRAY = {CATEGORY_ID_YGY, CATEGORY_ID_YGBA, CATEGORY_ID_YGBO, CATEGORY_ID_YGYD};

    /**
     * 支持的交易品种name
     */
    public String[] getArrayByTrade() {
        if (LoginUser.get().isZPLogin()) {
            return SUPPORT_TRADE_PRODUCT_NAME_ZP_ARRAY;
        }
        return SUPPORT_TRADE_PRODUCT_NAME_ARRAY;
    }

    public abstract String getProductName();

    public abstract String getCategoryId();

    public abstract String getTradeId();

    public abstract int getCategoryRate();

    public abstract int getPriceDecimal();

    public abstract int getWeightDecimal();

    public abstract double getPriceStep();

    public abstract double getDefaultWeight();

    /**
     * 订货沽买比 预占
     */
    public abstract double getPrepareRate();

    /**
     * 通过购买类型 获取名称
     */
    public String getNameByType(int type) {
        // Any type other than OPEN_TYPE_BUY_LONG, including unknown values, falls through to the
        // short label; the color and drawable methods below branch the same way.
        return type == OPEN_TYPE_BUY_LONG ? DO_MORE : DO_LITTLE;
    }

    /**
     * 通过购买类型 获取颜色
     */
    public int getColorByType(int type) {
        return type == OPEN_TYPE_BUY_LONG ? R.color.title_red : R.color.title_green;
    }

    public int getDrawableByType(int type) {
        return type == OPEN_TYPE_BUY_LONG ? R.drawable.rect_red_selector : R.drawable.btn_green_selector;
    }

    /**
     * 支持品种分类数据
     */
    public String[] getSupportCategoryIds() {
        return SUPPORT_TRADE_CATEGORY_ID_ARRAY;
    }

    /**
     * 获取categoryid 根据index
     */
    public String getCategoryByIndex(int index) {
        String[] supportCategoryId = getSupportCategoryIds();
        // No range check here: an index below 0 or past the last id throws
        // ArrayIndexOutOfBoundsException; isSupportTradeIndex performs that bounds test.
        return supportCategoryId[index];
    }

    /**
     * 根据categoryId获取index
     */
    public int getIndexByCategoryId(String categoryId) {
        // Reads the static array directly rather than getSupportCategoryIds; returns -1 when the
        // id is absent or null, and CATEGORY_ID_YGYD gives 3.
        String[] array = SUPPORT_TRADE_CATEGORY_ID_ARRAY;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(categoryId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取配置支持的交易名称
     */
    public String[] getSupportProductNames() {
        // Always the full four-name table, independent of login, unlike getArrayByTrade.
        return SUPPORT_TRADE_PRODUCT_NAME_ARRAY;
    }

    /**
     * 获取配置支持的交易名称
     */
    public String getProductNameByIndex(int index) {
        return SUPPORT_TRADE_PRODUCT_NAME_ARRAY[index];
    }

    /**
     * 判断是否为支持交易的品种
     */
    public boolean isSupportTradeCategory(String categoryId) {
        // A null categoryId never equals a table entry, so it yields false.
        boolean flag = false;
        String[] supportCategoryId = getSupportCategoryIds();

        for (String cid : supportCategoryId) {
            if (cid.equals(categoryId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public boolean isSupportTradeIndex(int index) {
        String[] supportCategoryId = getSupportCategoryIds();
        if (index < 0 || index >= supportCategoryId.length) {
            return false;
        }
        return true;
    }
}
