/*
 * Builds a three-entry quotation category list from the public constants of YGYConfig, YGBAConfig
 * and YGBOConfig, taking each entry's id, name and price decimal digits from them, so editing
 * those constants changes this list. The static initializer fills the list once.
 */
package com.dx168.epmyg.configuration;

import com.nortevio.quotation.Category;

import java.util.ArrayList;
import java.util.List;

public class YGProductList extends ProductList {

    private static List<Category> sCategories = new ArrayList<>(3);

    static {
            Category ygy = new Category();
            ygy.bondCategory = "360-1440;0-240";
            ygy.id = YGYConfig.CATEGORY_ID_YGY;
            ygy.decimalDigits = YGYConfig.PRICE_DECIMAL_DIGIT_COUNT;
            ygy.name = YGYConfig.PRODUCT_NAME;
            sCategories.add(ygy);

            Category ygba = new Category();
            ygba.bondCategory = "360-1440;0-240";
            ygba.id = YGBAConfig.CATEGORY_ID_YGBA;
            ygba.decimalDigits = YGBAConfig.PRICE_DECIMAL_DIGIT_COUNT;
            ygba.name = YGBAConfig.PRODUCT_NAME;
            sCategories.add(ygba);

            Category ygbo = new Category();
            ygbo.bondCategory = "360-1440;0-240";
            ygbo.id = YGBOConfig.CATEGORY_ID_YGBO;
            ygbo.decimalDigits = YGBOConfig.PRICE_DECIMAL_DIGIT_COUNT;
            ygbo.name = YGBOConfig.PRODUCT_NAME;
            sCategories.add(ygbo);
    }

    /**
     * Returns the shared instance, not a copy, in the order YGY, YGBA, YGBO.
     */
    public static List<Category> getCategoryList() {
        return sCategories;
    }
}
