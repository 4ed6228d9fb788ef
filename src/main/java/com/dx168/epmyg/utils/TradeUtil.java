/*
 * Answers every product question of the trade screens from one fixed table of four products.
 * Lookups by category id, trade product id or name scan the table and fall back to its first row,
 * and the digit, weight, step and rate getters read that row. The main tab list and its quote
 * categories are built once in the static block from the same table, while the reference and
 * Tianjin lists are read from their configuration classes on each call. Weight digits and default
 * weight also depend on the current login, read from DataManager each time, and profits are
 * computed in BigDecimal from a position's trade product id, direction and hold price.
 */
package com.dx168.epmyg.utils;

import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.HoldPositionBean;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.configuration.ProductList;
import com.dx168.epmyg.configuration.ReferProductList;
import com.dx168.epmyg.configuration.TJProductList;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The category tables of the app and the trade rules built on them.
 * <p>
 * Trade products (the YG exchange): 粤贵银 PMEC.GDAG, 粤贵银锭 PMEC.GDAGV, 粤贵钯 PMEC.GDPD and 粤贵铂
 * PMEC.GDPT, each with its trade product id, decimals, default weight, price step, category rate
 * (profit and fee multiplier) and prepare-money rate (deposit multiplier), as the configuration
 * package's YG*Config classes and basic/Constants give them. The main screen has one
 * tab per supported category: PMEC.GDAG, PMEC.GDPD, PMEC.GDPT. Quote-only lists: the reference
 * ("more") categories of ReferProductList and the Tianjin (JG.*) categories of TJProductList.
 * <p>
 * A lookup by category id, product id or product name that matches none of the four products
 * answers for 粤贵银 (PMEC.GDAG), the product the screens fall back to.
 */
public class TradeUtil {

    /**
     * The four products, in the order of the product picker (粤贵银, 粤贵银锭, 粤贵钯, 粤贵铂).
     */
    private static final Product[] PRODUCTS = {
            // category id, trade product id, name, price decimals, weight decimals (ZP, other),
            // default weight (ZP, other), price step, category rate, prepare-money rate
            new Product(Constants.PRODUCT_TYPE_YGY, Constants.COMMODITY_ID_YGY, Constants.PRODUCT_NAME_YGY,
                    0, 1, 1, 1, 1, 1, 1, 1),
            new Product(Constants.CATEGORY_ID_YGYD, "100002000", "粤贵银锭",
                    0, 1, 1, 1, 1, 1, (int) Constants.STEP_OF_YGYD, 1d / Constants.STEP_OF_YGYD),
            new Product(Constants.PRODUCT_TYPE_YGBA, Constants.COMMODITY_ID_YGBA, Constants.PRODUCT_NAME_YGBA,
                    2, 3, 0, 0.01, 1, 0.01, 1000, 1000),
            new Product(Constants.PRODUCT_TYPE_YGBO, Constants.COMMODITY_ID_YGBO, Constants.PRODUCT_NAME_YGBO,
                    2, 3, 0, 0.01, 1, 0.01, 1000, 1000)
    };

    /**
     * Categories with their own tab on the main screen; index i is tab i.
     */
    private static final String[] SUPPORT_CATEGORY_IDS = {
            Constants.PRODUCT_TYPE_YGY, Constants.PRODUCT_TYPE_YGBA, Constants.PRODUCT_TYPE_YGBO
    };

    /**
     * Quote categories of the tabs, built once from the product table.
     */
    private static final List<Category> SUPPORT_CATEGORIES = new ArrayList<>();

    static {
        // Runs after PRODUCTS and SUPPORT_CATEGORY_IDS are set, because static initializers run in
        // text order; placed above them, byCategoryId would scan a null table and throw. Each tab
        // gets a new Category with the default bond category and the product's price digits, e.g.
        // PMEC.GDPD gets 2 decimal digits.
        for (String categoryId : SUPPORT_CATEGORY_IDS) {
            Product product = byCategoryId(categoryId);
            Category category = new Category();
            category.bondCategory = ProductList.DEFAULT_BOND_CATEGORY;
            category.id = product.categoryId;
            category.decimalDigits = product.priceDigits;
            category.name = product.name;
            SUPPORT_CATEGORIES.add(category);
        }
    }

    /**
     * The first optional (自选) quotes before the user picks any.
     */
    private static final String[] DEFAULT_PRODUCT_IDS = {
            "JG.267", "JG.268", "INAU.XAU", "INAU.XAG", "WGIN.USD"
    };

    protected TradeUtil() {
    }

    public static String[] getSupportCategoryIds() {
        // Hands out the array itself, so a caller that writes into it changes the tabs for every
        // other caller.
        return SUPPORT_CATEGORY_IDS;
    }

    public static int getSupportCategorySize() {
        return SUPPORT_CATEGORY_IDS.length;
    }

    public static List<Category> getSupportCategories() {
        return SUPPORT_CATEGORIES;
    }

    public static List<Category> getMoreCategories() {
        // Read from ReferProductList on each call; nothing is cached here.
        return ReferProductList.getCategoryList();
    }

    public static List<Category> getTJCategories() {
        return TJProductList.getCategoryList();
    }

    public static String[] getMoreCategoryIds() {
        return idsOf(getMoreCategories());
    }

    public static String[] getTJCategoryIds() {
        return idsOf(getTJCategories());
    }

    /**
     * The four trade products, then the reference ids, then the Tianjin ids.
     */
    public static String[] getTotalCategoryIds() {
        // Duplicates are kept: an id listed both as a product and in a quote list appears twice.
        List<String> ids = new ArrayList<>();
        for (Product product : PRODUCTS) {
            ids.add(product.categoryId);
        }
        Collections.addAll(ids, getMoreCategoryIds());
        Collections.addAll(ids, getTJCategoryIds());
        return ids.toArray(new String[ids.size()]);
    }

    public static String[] getDefaultProductIds() {
        return DEFAULT_PRODUCT_IDS;
    }

    /**
     * Removes the trade products' ids from an optional-quote list, which holds quote-only
     * categories.
     */
    public static void removeYGCategory(List<String> categoryIds) {
        // List.remove(Object) drops only the first match, so an id present twice in the list stays
        // once; ids not in the list are ignored.
        for (Product product : PRODUCTS) {
            categoryIds.remove(product.categoryId);
        }
    }

    /**
     * Category id of main tab index; check the index with isSupportTradeIndex first.
     */
    public static String getCategoryByIndex(int index) {
        // An index outside 0..2 throws ArrayIndexOutOfBoundsException.
        return SUPPORT_CATEGORY_IDS[index];
    }

    public static boolean isSupportTradeIndex(int index) {
        return index >= 0 && index < SUPPORT_CATEGORY_IDS.length;
    }

    public static String getProductNameByIndex(int index) {
        // Tab 1, for example, maps to PMEC.GDPD and then through the table to 粤贵钯.
        return getProductNameByCategoryId(getCategoryByIndex(index));
    }

    public static boolean isSupportTradeCategory(String categoryId) {
        // The table's ids are the receivers of equals, so a null categoryId gives false instead of
        // throwing.
        for (String id : SUPPORT_CATEGORY_IDS) {
            if (id.equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTJTradeCategory(String categoryId) {
        // Builds the Tianjin id array anew on every call and scans it linearly.
        for (String id : getTJCategoryIds()) {
            if (id.equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names of all four products, in picker order.
     */
    public static String[] getSupportProductNames() {
        String[] names = new String[PRODUCTS.length];
        for (int i = 0; i < PRODUCTS.length; i++) {
            names[i] = PRODUCTS[i].name;
        }
        return names;
    }

    /**
     * Names the product picker offers: a ZP trade login trades only the tab products, any other
     * session all four.
     */
    public static String[] getArrayByTrade() {
        // Read at each call, so the picker's list follows the current login.
        if (!DataManager.getInstance().isZPTradeLogin()) {
            return getSupportProductNames();
        }
        // One name per tab in tab order: three names where other sessions get four, with 粤贵银锭 left
        // out.
        String[] names = new String[SUPPORT_CATEGORY_IDS.length];
        for (int i = 0; i < SUPPORT_CATEGORY_IDS.length; i++) {
            names[i] = getProductNameByCategoryId(SUPPORT_CATEGORY_IDS[i]);
        }
        return names;
    }

    /**
     * Display name of any listed category: a trade product, a reference or a Tianjin category;
     * null for an unlisted id.
     */
    public static String getCategoryName(String categoryId) {
        // Unlike the product getters this has no fallback: an unknown or null id returns null.
        // Trade products are checked first, so their table name wins over a quote list's name for
        // the same id.
        for (Product product : PRODUCTS) {
            if (product.categoryId.equals(categoryId)) {
                return product.name;
            }
        }
        for (Category category : getMoreCategories()) {
            if (category.id.equals(categoryId)) {
                return category.name;
            }
        }
        for (Category category : getTJCategories()) {
            if (category.id.equals(categoryId)) {
                return category.name;
            }
        }
        return null;
    }

    public static String getProductNameByCategoryId(String categoryId) {
        // An unlisted id gets 粤贵银's name through the byCategoryId fallback, unlike
        // getCategoryName.
        return byCategoryId(categoryId).name;
    }

    public static String getCategoryIdByName(String productName) {
        return byName(productName).categoryId;
    }

    public static String getCategoryId(int productId) {
        // Trade product ids are compared as strings: 100002000 becomes "100002000" and matches
        // 粤贵银锭.
        return getCategoryId(String.valueOf(productId));
    }

    public static String getCategoryId(String productId) {
        return byProductId(productId).categoryId;
    }

    public static String getCategoryByProductId(int productId) {
        return getCategoryId(productId);
    }

    /**
     * Trade product id (the ID of order requests and order configs) of a category.
     */
    public static String getTradeProductId(String categoryId) {
        return byCategoryId(categoryId).tradeId;
    }

    public static int getPriceDecimalDigitCountByCategoryId(String categoryId) {
        return byCategoryId(categoryId).priceDigits;
    }

    public static int getPricetDecimalDigitCountByCategoryId(String categoryId) {
        // Delegates to getPriceDecimalDigitCountByCategoryId; both names give the same answer.
        return getPriceDecimalDigitCountByCategoryId(categoryId);
    }

    public static int getPriceDecimalDigitCountByProductId(int productId) {
        return byProductId(String.valueOf(productId)).priceDigits;
    }

    public static int getPricetDecimalDigitCountByProductId(int productId) {
        // Delegates to getPriceDecimalDigitCountByProductId; both names give the same answer.
        return getPriceDecimalDigitCountByProductId(productId);
    }

    public static int getPriceDecimalDigitCountByProductName(String productName) {
        return byName(productName).priceDigits;
    }

    public static int getWeightDecimalDigitCountByCategoryId(String categoryId) {
        // Depends on the login at call time: 粤贵钯 gives 3 under a ZP trade login and 0 otherwise.
        return byCategoryId(categoryId).getWeightDigits();
    }

    public static int getWeightDecimalDigitCountByProductId(int productId) {
        return byProductId(String.valueOf(productId)).getWeightDigits();
    }

    public static double getDefaultWeightByCategotyId(String categoryId) {
        // Also login-dependent: 粤贵钯 gives 0.01 under a ZP trade login and 1 otherwise, while 粤贵银
        // gives 1 either way.
        return byCategoryId(categoryId).getDefaultWeight();
    }

    public static double getPriceStepByCategoryId(String categoryId) {
        // 1 for 粤贵银 and 粤贵银锭, 0.01 for 粤贵钯 and 粤贵铂, in line with their 0 and 2 price digits.
        return byCategoryId(categoryId).priceStep;
    }

    /**
     * Multiplier of price x weight in profit, fees and the largest affordable weight: 1 for 粤贵银,
     * 150 for 粤贵银锭, 1000 for 粤贵钯 and 粤贵铂.
     */
    public static int getRateByCategoryId(String categoryId) {
        return byCategoryId(categoryId).rate;
    }

    /**
     * Multiplier of price x weight x deposit (or fee) ratio in a new order's deposit and fee: 1 for
     * 粤贵银, 1/150 for 粤贵银锭, 1000 for 粤贵钯 and 粤贵铂.
     */
    public static double getPrepareMoneyRateByCategoryId(String categoryId) {
        return byCategoryId(categoryId).prepareRate;
    }

    /**
     * Floating profit of a position if the given weight were closed at the quote: a long (dir 1)
     * closes at quote.sell, a short at quote.buy; the price difference to the hold price times
     * weight times the category rate, rounded half up to cents.
     */
    public static BigDecimal calcProfit(HoldPosition position, Quote quote, double weight) {
        // The position's ID serves as the trade product id that picks the rate; an ID outside the
        // table falls back to 粤贵银's rate 1.
        return calcProfit(position.ID, position.dir, position.HPPrice, quote, weight);
    }

    /**
     * Same rule as for HoldPosition; dir 1 is a long here too, as the sell screens read it.
     */
    public static BigDecimal calcProfit(HoldPositionBean position, Quote quote, double weight) {
        return calcProfit(position.ID, position.dir, position.HPPrice, quote, weight);
    }

    /**
     * Sum of the floating profits of all positions at the full weight, each with the quote stored
     * under its category id; every position's quote must be in the map.
     */
    public static BigDecimal getTotalProfit(List<HoldPosition> positions, Map<String, Quote> quotes) {
        // Starting from BigDecimal.ZERO, an empty list gives 0. Each quote is found through the
        // position's Name mapped to a category id, so an unknown name reads PMEC.GDAG's quote; the
        // sum uses HoldPosition's own calcProfit, not this class's.
        BigDecimal total = BigDecimal.ZERO;
        for (HoldPosition position : positions) {
            total = total.add(position.calcProfit(quotes.get(getCategoryIdByName(position.Name)), position.weight));
        }
        return total;
    }

    /**
     * Sorts positions newest first, by order number (HPID) descending; a null list becomes an
     * empty one.
     */
    public static List<HoldPositionBean> sortOrderList(List<HoldPositionBean> orderList) {
        // Sorts the given list in place and returns that same list; only a null input gets a new
        // list.
        if (orderList == null) {
            return new ArrayList<>();
        }
        Collections.sort(orderList, new Comparator<HoldPositionBean>() {
            @Override
            public int compare(HoldPositionBean lhs, HoldPositionBean rhs) {
                // rhs before lhs reverses HPID's natural order; a null HPID throws
                // NullPointerException.
                return rhs.HPID.compareTo(lhs.HPID);
            }
        });
        return orderList;
    }

    /**
     * Sorts limit orders newest first, by OrderID descending; a null list becomes an empty one.
     */
    public static List<KillOrderBean> sortKillOrderList(List<KillOrderBean> orderList) {
        // Same in-place contract as sortOrderList.
        if (orderList == null) {
            return new ArrayList<>();
        }
        Collections.sort(orderList, new Comparator<KillOrderBean>() {
            @Override
            public int compare(KillOrderBean lhs, KillOrderBean rhs) {
                // Reversed OrderID order; a null OrderID throws NullPointerException.
                return rhs.OrderID.compareTo(lhs.OrderID);
            }
        });
        return orderList;
    }

    /**
     * BigDecimal.valueOf takes each double's shortest decimal form, so 0.52 x 0.01 x 1000 comes
     * out 5.20 with no binary error.
     */
    private static BigDecimal calcProfit(int productId, int dir, double holdPrice, Quote quote, double weight) {
        BigDecimal difference;
        // Long: hold 4000, quote.sell 4010, weight 2, rate 1 gives 10 x 2 x 1 = 20.00. Any dir
        // other than DIR_BUY counts as short: hold 4000, quote.buy 3990 gives a difference of 10.
        if (dir == HoldPosition.DIR_BUY) {
            difference = BigDecimal.valueOf(quote.sell).subtract(BigDecimal.valueOf(holdPrice));
        } else {
            difference = BigDecimal.valueOf(holdPrice).subtract(BigDecimal.valueOf(quote.buy));
        }
        // Rounding happens once, after both multiplications, so no fraction of a cent is lost
        // between steps.
        return difference.multiply(BigDecimal.valueOf(weight))
                .multiply(BigDecimal.valueOf(byProductId(String.valueOf(productId)).rate))
                .setScale(2, RoundingMode.HALF_UP);
    }

    private static String[] idsOf(List<Category> categories) {
        // Keeps the list's order; an empty list gives an empty array.
        String[] ids = new String[categories.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = categories.get(i).id;
        }
        return ids;
    }

    /**
     * Linear scan of the four rows; no match, null included, returns PRODUCTS[0] (粤贵银), so the
     * public getters never return null.
     */
    private static Product byCategoryId(String categoryId) {
        for (Product product : PRODUCTS) {
            if (product.categoryId.equals(categoryId)) {
                return product;
            }
        }
        return PRODUCTS[0];
    }

    /**
     * Matches tradeId, the string form of the numeric product id.
     */
    private static Product byProductId(String productId) {
        for (Product product : PRODUCTS) {
            if (product.tradeId.equals(productId)) {
                return product;
            }
        }
        return PRODUCTS[0];
    }

    /**
     * Exact match on the name; another spelling or null falls back to 粤贵银.
     */
    private static Product byName(String productName) {
        for (Product product : PRODUCTS) {
            if (product.name.equals(productName)) {
                return product;
            }
        }
        return PRODUCTS[0];
    }

    /**
     * One trade product. 粤贵钯 and 粤贵铂 are traded in 0.01 kg steps under a ZP trade login and in
     * whole units otherwise; the other products the same way under every login.
     */
    private static class Product {
        final String categoryId;
        final String tradeId;
        final String name;
        final int priceDigits;
        final int weightDigitsZP;
        final int weightDigits;
        final double defaultWeightZP;
        final double defaultWeight;
        final double priceStep;
        /**
         * Whole-number multiplier; for 粤贵银锭 the table casts STEP_OF_YGYD to int.
         */
        final int rate;
        /**
         * For 粤贵银锭 this is 1 / STEP_OF_YGYD, so its deposit is divided by the step rather than
         * multiplied.
         */
        final double prepareRate;

        Product(String categoryId, String tradeId, String name, int priceDigits, int weightDigitsZP,
                int weightDigits, double defaultWeightZP, double defaultWeight, double priceStep,
                int rate, double prepareRate) {
            this.categoryId = categoryId;
            this.tradeId = tradeId;
            this.name = name;
            this.priceDigits = priceDigits;
            this.weightDigitsZP = weightDigitsZP;
            this.weightDigits = weightDigits;
            this.defaultWeightZP = defaultWeightZP;
            this.defaultWeight = defaultWeight;
            this.priceStep = priceStep;
            this.rate = rate;
            this.prepareRate = prepareRate;
        }

        /**
         * Asks DataManager on every call instead of fixing the value at construction, since the
         * static table exists before any login.
         */
        int getWeightDigits() {
            return DataManager.getInstance().isZPTradeLogin() ? weightDigitsZP : weightDigits;
        }

        double getDefaultWeight() {
            return DataManager.getInstance().isZPTradeLogin() ? defaultWeightZP : defaultWeight;
        }
    }
}
