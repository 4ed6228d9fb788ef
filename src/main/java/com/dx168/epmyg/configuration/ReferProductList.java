/*
 * Builds, once at class load, quotation Category objects for the eight ids of ProductConfig's
 * MORE_TRADE_CATEGORY_ID_ARRAY, in the same order and with the same names, and exposes them as one
 * static list. Each entry gets the shared bond-category string from ProductList plus an id,
 * display name and digit count. The names of the last two entries also form
 * MORE_TRADE_PRODUCT_NAME_ARRAY.
 */
package com.dx168.epmyg.configuration;

import com.nortevio.quotation.Category;

import java.util.ArrayList;
import java.util.List;

public class ReferProductList extends ProductList {
    public static final String[] MORE_TRADE_PRODUCT_NAME_ARRAY = new String[]{
            "英镑美元", "澳元美元"
    };

    /**
     * Filled by the static block below during class initialization, before any caller can reach
     * getCategoryList.
     */
    private static List<Category> sTJCategories = new ArrayList<>();

    public static List<Category> getCategoryList() {
        // Returns the live list, so adding or removing entries changes it for all callers.
        return sTJCategories;
    }

    static {
        Category lunDunGold = new Category();
        lunDunGold.bondCategory = DEFAULT_BOND_CATEGORY;
        lunDunGold.id = "INAU.XAU";
        // Two decimal digits here and for the fourth and fifth entries, three for the second and
        // third, four for the last three.
        lunDunGold.decimalDigits = 2;
        lunDunGold.name = "伦敦金";
        sTJCategories.add(lunDunGold);

        Category lunDunSilver = new Category();
        lunDunSilver.bondCategory = DEFAULT_BOND_CATEGORY;
        lunDunSilver.id = "INAU.XAG";
        lunDunSilver.decimalDigits = 3;
        lunDunSilver.name = "伦敦银";
        sTJCategories.add(lunDunSilver);

        Category meiYuan = new Category();
        meiYuan.bondCategory = DEFAULT_BOND_CATEGORY;
        meiYuan.id = "WGIN.USD";
        meiYuan.decimalDigits = 3;
        meiYuan.name = "美元指数";
        sTJCategories.add(meiYuan);

        Category yuanYou = new Category();
        yuanYou.bondCategory = DEFAULT_BOND_CATEGORY;
        yuanYou.id = "WGIN.CONC";
        yuanYou.decimalDigits = 2;
        yuanYou.name = "原油指数";
        sTJCategories.add(yuanYou);

        Category huangJin = new Category();
        huangJin.bondCategory = DEFAULT_BOND_CATEGORY;
        huangJin.id = "SGE.AUT+D";
        huangJin.decimalDigits = 2;
        huangJin.name = "黄金延期";
        sTJCategories.add(huangJin);

        Category ouYuan = new Category();
        ouYuan.bondCategory = DEFAULT_BOND_CATEGORY;
        ouYuan.id = "WH.EURUSD";
        ouYuan.decimalDigits = 4;
        ouYuan.name = "欧元美元";
        sTJCategories.add(ouYuan);

        Category yingBang = new Category();
        yingBang.bondCategory = DEFAULT_BOND_CATEGORY;
        yingBang.id = "WH.GBPUSD";
        yingBang.decimalDigits = 4;
        yingBang.name = "英镑美元";
        sTJCategories.add(yingBang);

        Category aoYuan = new Category();
        aoYuan.bondCategory = DEFAULT_BOND_CATEGORY;
        aoYuan.id = "WH.AUDUSD";
        aoYuan.decimalDigits = 4;
        aoYuan.name = "澳元美元";
        sTJCategories.add(aoYuan);
    }
}
