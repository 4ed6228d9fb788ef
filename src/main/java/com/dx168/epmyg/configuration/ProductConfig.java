/*
 * Lists the quotation category ids and display names the app groups into trading sets, and answers
 * membership and index questions about them for concrete product subclasses. The groups are four
 * supported ids, a three-id ZP set, eight ids also built as categories in ReferProductList, a
 * 34-id set with a 26-id leading subset, buy and sell splits of that set, and one combined list.
 * Each getter hands back the shared static array itself, and each membership check walks one array
 * with equals. Subclasses supply the trade id, category id and per-product price, weight and rate
 * settings; only getArrayByTrade depends on login state, through DataManager.
 */
package com.dx168.epmyg.configuration;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;

public abstract class ProductConfig {
    /**
     * The arrays below repeat these literals instead of referencing the constants, so changing a
     * constant's value leaves the arrays unchanged.
     */
    public static final String CATEGORY_ID_261 = "JG.261";
    public static final String CATEGORY_ID_262 = "JG.262";
    public static final String CATEGORY_ID_263 = "JG.263";
    public static final String CATEGORY_ID_264 = "JG.264";
    public static final String CATEGORY_ID_265 = "JG.265";
    public static final String CATEGORY_ID_266 = "JG.266";
    public static final String CATEGORY_ID_267 = "JG.267";
    public static final String CATEGORY_ID_268 = "JG.268";
    public static final String CATEGORY_ID_269 = "JG.269";
    public static final String CATEGORY_ID_270 = "JG.270";
    public static final String CATEGORY_ID_271 = "JG.271";
    public static final String CATEGORY_ID_272 = "JG.272";
    public static final String CATEGORY_ID_273 = "JG.273";
    public static final String CATEGORY_ID_274 = "JG.274";
    public static final String CATEGORY_ID_275 = "JG.275";
    public static final String CATEGORY_ID_276 = "JG.276";
    public static final String CATEGORY_ID_277 = "JG.277";
    public static final String CATEGORY_ID_278 = "JG.278";
    public static final String CATEGORY_ID_279 = "JG.279";
    public static final String CATEGORY_ID_280 = "JG.280";
    public static final String CATEGORY_ID_281 = "JG.281";
    public static final String CATEGORY_ID_282 = "JG.282";
    public static final String CATEGORY_ID_283 = "JG.283";
    public static final String CATEGORY_ID_284 = "JG.284";
    public static final String CATEGORY_ID_285 = "JG.285";
    public static final String CATEGORY_ID_286 = "JG.286";
    public static final String CATEGORY_ID_313 = "JG.313";
    public static final String CATEGORY_ID_314 = "JG.314";
    public static final String CATEGORY_ID_341 = "JG.341";
    public static final String CATEGORY_ID_342 = "JG.342";
    public static final String CATEGORY_ID_343 = "JG.343";
    public static final String CATEGORY_ID_344 = "JG.344";
    public static final String CATEGORY_ID_371 = "JG.371";
    public static final String CATEGORY_ID_372 = "JG.372";
    public static final String CATEGORY_ID_AOYUAN = "WH.AUDUSD";
    public static final String CATEGORY_ID_HUAGNJIN = "SGE.AUT+D";
    public static final String CATEGORY_ID_LUNDUNGOLD = "INAU.XAU";
    public static final String CATEGORY_ID_LUNDUNSILVER = "INAU.XAG";
    public static final String CATEGORY_ID_MEIYUAN = "WGIN.USD";
    public static final String CATEGORY_ID_OUYUAN = "WH.EURUSD";
    public static final String CATEGORY_ID_YGBA = "PMEC.GDPD";
    public static final String CATEGORY_ID_YGBO = "PMEC.GDPT";
    public static final String CATEGORY_ID_YGY = "PMEC.GDAG";
    public static final String CATEGORY_ID_YGYD = "PMEC.GDAGV";
    public static final String CATEGORY_ID_YINGBANG = "WH.GBPUSD";
    public static final String CATEGORY_ID_YUANYOU = "WGIN.CONC";

    /**
     * Same length and order as SUPPORT_TRADE_CATEGORY_ID_ARRAY, so an index from
     * getIndexByCategoryId can be passed to getProductNameByIndex.
     */
    public static final String[] SUPPORT_TRADE_PRODUCT_NAME_ARRAY = new String[]{
            "粤贵银", "粤贵银锭", "粤贵钯", "粤贵铂"
    };
    /**
     * Same order as MORE_TRADE_CATEGORY_ID_ARRAY and as the names ReferProductList gives those
     * ids.
     */
    public static final String[] MORE_TRADE_PRODUCT_NAME_ARRAY = new String[]{
            "伦敦金", "伦敦银", "美元指数", "原油指数", "黄金延期", "欧元美元", "英镑美元", "澳元美元"
    };
    public static final String[] TJ_TRADE_PRODUCT_NAME_ARRAY = new String[]{
            "银15kg(买)", "银15kg(卖)", "银30kg(买)", "银30kg(卖)",
            "镍1000kg(买)", "镍1000kg(卖)", "铜5t(买)", "铜5t(卖)",
            "铝5t(买)", "铝5t(卖)", "铂1kg(买)", "铂1kg(卖)",
            "钯1kg(买)", "钯1kg(卖)", "银1kg(买)", "银1kg(卖)",
            "镍100kg(买)", "镍100kg(卖)", "铜1t(买)", "铜1t(卖)",
            "铝1t(买)", "铝1t(卖)", "铂100g(买)", "铂100g(卖)",
            "钯100g(买)", "钯100g(卖)",
            "即期银15kg(买)", "即期银15kg(卖)", "即期银15kg(买)",
            "即期银15kg(买)", "即期银15kg(买)", "即期银15kg(卖)",
            "即期铜25t(卖)", "即期铜25t(买)"
    };
    /**
     * Suffixes that end each name in TJ_TRADE_PRODUCT_NAME_ARRAY.
     */
    public static final String TJ_EXTRA_TRADE_NAME_BUY = "(买)";
    public static final String TJ_EXTRA_TRADE_NAME_SELL = "(卖)";
    /**
     * Buy-side subset of TJ_TRADE_CATEGORY_ID_ARRAY, returned by getTjBuyTradeCategoryIdArray; the
     * sell array below is the matching sell-side subset.
     */
    public static final String[] TJ_BUY_TRADE_CATEGORY_ID_ARRAY = new String[]{
            "JG.263", "JG.267", "JG.279", "JG.261", "JG.275", "JG.271",
            "JG.285", "JG.265", "JG.269", "JG.277", "JG.273", "JG.283",
            "JG.281", "JG.313", "JG.341", "JG.342", "JG.343", "JG.372"
    };
    public static final String[] TJ_SELL_TRADE_CATEGORY_ID_ARRAY = new String[]{
            "JG.264", "JG.268", "JG.280", "JG.262", "JG.276", "JG.272",
            "JG.286", "JG.266", "JG.270", "JG.278", "JG.274", "JG.284",
            "JG.282", "JG.314", "JG.344", "JG.371"
    };
    /**
     * Used instead of the four-name list when DataManager reports a ZP trade login; same order as
     * SUPPORT_TRADE_PRODUCT_ID_ZP_ARRAY.
     */
    public static final String[] SUPPORT_TRADE_PRODUCT_NAME_ZP_ARRAY = new String[]{
            "粤贵银", "粤贵钯", "粤贵铂"
    };
    /**
     * Backs getSupportCategoryIds, so it sets the valid range for getCategoryByIndex and
     * isSupportTradeIndex (0 to 2) and the ids isSupportTradeCategory accepts.
     */
    private static final String[] SUPPORT_TRADE_PRODUCT_ID_ZP_ARRAY = new String[]{
            "PMEC.GDAG", "PMEC.GDPD", "PMEC.GDPT"
    };
    /**
     * Searched only by getIndexByCategoryId; its order follows SUPPORT_TRADE_PRODUCT_NAME_ARRAY,
     * e.g. PMEC.GDPD sits at index 2 here but at index 1 in SUPPORT_TRADE_PRODUCT_ID_ZP_ARRAY.
     */
    private static final String[] SUPPORT_TRADE_CATEGORY_ID_ARRAY = new String[]{
            "PMEC.GDAG", "PMEC.GDAGV", "PMEC.GDPD", "PMEC.GDPT"
    };
    private static final String[] DEFAULT_PRODUCT_IDS = new String[]{
            "JG.267", "JG.268", "INAU.XAU", "INAU.XAG", "WGIN.USD"
    };
    private static final String[] MORE_TRADE_CATEGORY_ID_ARRAY = new String[]{
            "INAU.XAU", "INAU.XAG", "WGIN.USD", "WGIN.CONC", "SGE.AUT+D", "WH.EURUSD", "WH.GBPUSD", "WH.AUDUSD"
    };
    /**
     * Backs getTJCategoryIds and isTJTradeCategory; its first 26 entries are exactly
     * LSP_CATEGORY_ID_ARRAY in the same order.
     */
    private static final String[] TJ_TRADE_CATEGORY_ID_ARRAY = new String[]{
            "JG.263", "JG.264", "JG.267", "JG.268", "JG.279", "JG.280",
            "JG.261", "JG.262", "JG.275", "JG.276", "JG.271", "JG.272",
            "JG.285", "JG.286", "JG.265", "JG.266", "JG.269", "JG.270",
            "JG.277", "JG.278", "JG.273", "JG.274", "JG.283", "JG.284",
            "JG.281", "JG.282", "JG.313", "JG.314", "JG.341", "JG.342",
            "JG.343", "JG.344", "JG.371", "JG.372"
    };
    private static final String[] LSP_CATEGORY_ID_ARRAY = new String[]{
            "JG.263", "JG.264", "JG.267", "JG.268", "JG.279", "JG.280",
            "JG.261", "JG.262", "JG.275", "JG.276", "JG.271", "JG.272",
            "JG.285", "JG.286", "JG.265", "JG.266", "JG.269", "JG.270",
            "JG.277", "JG.278", "JG.273", "JG.274", "JG.283", "JG.284",
            "JG.281", "JG.282"
    };
    /**
     * The four supported ids, then the eight MORE ids, then the 34 TJ ids, in that order, 46 in
     * all; editing any of those groups means editing this copy too.
     */
    private static final String[] TOTAL_TRADE_CATEGORY_ID_ARRAY = new String[]{
            "PMEC.GDAG", "PMEC.GDAGV", "PMEC.GDPD", "PMEC.GDPT", "INAU.XAU", "INAU.XAG", "WGIN.USD", "WGIN.CONC",
            "SGE.AUT+D", "WH.EURUSD", "WH.GBPUSD", "WH.AUDUSD",
            "JG.263", "JG.264", "JG.267", "JG.268", "JG.279", "JG.280",
            "JG.261", "JG.262", "JG.275", "JG.276", "JG.271", "JG.272",
            "JG.285", "JG.286", "JG.265", "JG.266", "JG.269", "JG.270",
            "JG.277", "JG.278", "JG.273", "JG.274", "JG.283", "JG.284",
            "JG.281", "JG.282", "JG.313", "JG.314", "JG.341", "JG.342",
            "JG.343", "JG.344", "JG.371", "JG.372"
    };

    /**
     * The type-based getters below test only for OPEN_TYPE_BUY_LONG, so any other int, not just
     * OPEN_TYPE_BUY_SHORT, is treated as the short side.
     */
    public static final int OPEN_TYPE_BUY_LONG = 0;
    public static final String DO_MORE = "做多";
    public static final int OPEN_TYPE_BUY_SHORT = 1;
    public static final String DO_LITTLE = "做空";

    /**
     * Per-product values each concrete subclass must return.
     */
    public abstract String getTradeId();

    public abstract String getCategoryId();

    public String[] getArrayByTrade() {
        // Reads login state on every call, so two calls can return different arrays: three names
        // on ZP login, four otherwise.
        return DataManager.getInstance().isZPTradeLogin() ? SUPPORT_TRADE_PRODUCT_NAME_ZP_ARRAY : SUPPORT_TRADE_PRODUCT_NAME_ARRAY;
    }

    public String getNameByType(int type) {
        // E.g. type 0 gives DO_MORE, while 1, -1 or 7 all give DO_LITTLE.
        return type == OPEN_TYPE_BUY_LONG ? DO_MORE : DO_LITTLE;
    }

    public int getColorByType(int type) {
        // Long maps to the red color and red selector below, every other type to green, matching
        // getNameByType.
        return type == OPEN_TYPE_BUY_LONG ? R.color.title_red : R.color.title_green;
    }

    public int getDrawableByType(int type) {
        return type == OPEN_TYPE_BUY_LONG ? R.drawable.rect_red_selector : R.drawable.btn_green_selector;
    }

    public abstract double getPriceStep();

    public abstract int getPriceDecimal();

    public abstract double getDefaultWeight();

    public abstract String getProductName();

    public abstract double getPrepareRate();

    public abstract int getCategoryRate();

    public abstract int getWeightDecimal();

    //贵金属id
    public String[] getSupportCategoryIds() {
        // Always the three ZP ids whatever the login state, unlike getArrayByTrade.
        return SUPPORT_TRADE_PRODUCT_ID_ZP_ARRAY;
    }

    //所有id
    public String[] getTotalSupportCategoryIds() {
        // Like the other getters here, this returns the static array itself, so writing into it
        // changes what every caller and check sees.
        return TOTAL_TRADE_CATEGORY_ID_ARRAY;
    }

    //国际交易id
    public String[] getMoreCategoryIds() {
        return MORE_TRADE_CATEGORY_ID_ARRAY;
    }

    //天津数据id
    public String[] getTJCategoryIds() {
        return TJ_TRADE_CATEGORY_ID_ARRAY;
    }

    //落实盘交易id
    public String[] getLSPCategoryIds() {
        return LSP_CATEGORY_ID_ARRAY;
    }

    public String getCategoryByIndex(int index) {
        // Throws ArrayIndexOutOfBoundsException outside 0 to 2; check with isSupportTradeIndex
        // first.
        return getSupportCategoryIds()[index];
    }

    public int getIndexByCategoryId(String categoryId) {
        // Linear search that stops at the first match; stays -1 when the id is absent or null,
        // since equals(null) is false. E.g. PMEC.GDPD gives 2.
        int index = -1;
        for (int i = 0; i < SUPPORT_TRADE_CATEGORY_ID_ARRAY.length; i++) {
            if (SUPPORT_TRADE_CATEGORY_ID_ARRAY[i].equals(categoryId)) {
                index = i;
                break;
            }
        }

        return index;
    }

    public String[] getSupportProductNames() {
        return SUPPORT_TRADE_PRODUCT_NAME_ARRAY;
    }

    public String getProductNameByIndex(int index) {
        // Index is into the four-name list, so anything outside 0 to 3 throws.
        return SUPPORT_TRADE_PRODUCT_NAME_ARRAY[index];
    }

    public boolean isSupportTradeCategory(String categoryId) {
        boolean isSupport = false;
        // A null categoryId matches nothing and yields false; the three checks below behave the
        // same way.
        for (String id : getSupportCategoryIds()) {
            if (id.equals(categoryId)) {
                isSupport = true;
                break;
            }
        }

        return isSupport;
    }

    //判断是否是国际交易
    public boolean isMoreTradeCategory(String categoryId) {
        boolean isMore = false;
        for (String id : getMoreCategoryIds()) {
            if (id.equals(categoryId)) {
                isMore = true;
                break;
            }
        }

        return isMore;
    }

    //判断是否是天津交易
    public boolean isTJTradeCategory(String categoryId) {
        boolean isMore = false;
        for (String id : getTJCategoryIds()) {
            if (id.equals(categoryId)) {
                isMore = true;
                break;
            }
        }

        return isMore;
    }

    //判断是否是落实盘交易
    public boolean isLSPCategory(String categoryId) {
        boolean isMore = false;
        // Every id here is also in the TJ set, so a true result implies isTJTradeCategory is true
        // for the same id.
        for (String id : getLSPCategoryIds()) {
            if (id.equals(categoryId)) {
                isMore = true;
                break;
            }
        }

        return isMore;
    }

    public boolean isSupportTradeIndex(int index) {
        // With three ZP ids, 0 to 2 pass while -1 or 3 fail.
        return index >= 0 && index < getSupportCategoryIds().length;
    }

    public String[] getDefaultProductIds() {
        // Two TJ ids followed by three of the MORE ids.
        return DEFAULT_PRODUCT_IDS;
    }

    //天津数据买入id
    public String[] getTjBuyTradeCategoryIdArray() {
        return TJ_BUY_TRADE_CATEGORY_ID_ARRAY;
    }

    //天津数据卖出id
    public String[] getTjSellTradeCategoryIdArray() {
        return TJ_SELL_TRADE_CATEGORY_ID_ARRAY;
    }
}
