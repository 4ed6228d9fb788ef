/*
 * Checks TradeUtil's profit arithmetic and its category tables. quote builds a Quote for a
 * category id with the given buy and sell prices. position builds a HoldPosition from a product
 * id, name, direction (1 long, 2 short), hold price and weight. The profit test traces worked
 * numbers through calcProfit and getTotalProfit, and the table test pins the ids, names, rates and
 * list sizes the screens read.
 */
package com.dx168.epmyg.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dx168.epmyg.bean.HoldPosition;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TradeUtilTest {

    private static Quote quote(String categoryId, double buy, double sell) {
        Category category = new Category();
        category.id = categoryId;
        Quote quote = Quote.build(category);
        quote.buy = buy;
        quote.sell = sell;
        return quote;
    }

    private static HoldPosition position(int productId, String name, int dir, double holdPrice, double weight) {
        HoldPosition position = new HoldPosition();
        position.ID = productId;
        position.Name = name;
        position.dir = dir;
        position.HPPrice = holdPrice;
        position.weight = weight;
        return position;
    }

    @Test
    public void profitFollowsDirectionAndCategoryRate() {
        Quote silver = quote("PMEC.GDAG", 4012, 4010);
        // A long closes at the sell price, a short at the buy price; silver's rate is 1.
        assertEquals(new BigDecimal("20.00"), position(100000000, "粤贵银", 1, 4000, 2).calcProfit(silver, 2));
        // Short: (4000 - 4012) x 2 x 1 = -24.00.
        assertEquals(new BigDecimal("-24.00"), position(100000000, "粤贵银", 2, 4000, 2).calcProfit(silver, 2));

        // Palladium is priced per gram and held in kilograms: rate 1000; a part of the weight
        // rounds half up to cents.
        HoldPosition palladium = position(100000002, "粤贵钯", 1, 215.50, 0.01);
        Quote palladiumQuote = quote("PMEC.GDPD", 216.40, 216.25);
        // (216.25 - 215.50) x 0.01 x 1000 = 7.50.
        assertEquals(new BigDecimal("7.50"), palladium.calcProfit(palladiumQuote, 0.01));
        // calcProfit takes the weight to close, which can be a part of the held 0.01. Here 0.75 x
        // 0.0035 x 1000 = 2.625, rounded half up to 2.63.
        assertEquals(new BigDecimal("2.63"), palladium.calcProfit(palladiumQuote, 0.0035));

        // TradeService's account total: each position with the quote of its category.
        Map<String, Quote> quotes = new HashMap<>();
        quotes.put("PMEC.GDAG", silver);
        quotes.put("PMEC.GDPD", palladiumQuote);
        List<HoldPosition> positions = Arrays.asList(position(100000000, "粤贵银", 1, 4000, 2), palladium);
        // Silver's 20.00 plus palladium's 7.50 gives 27.50.
        assertEquals(new BigDecimal("27.50"), TradeUtil.getTotalProfit(positions, quotes));

        // A quote of another product is refused.
        try {
            palladium.calcProfit(silver, 0.01);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void categoryTablesBehindTheScreens() {
        // Main tabs: silver, palladium, platinum; the "more" tab (index 3) trades nothing.
        assertArrayEquals(new String[]{"PMEC.GDAG", "PMEC.GDPD", "PMEC.GDPT"}, TradeUtil.getSupportCategoryIds());
        // The size, 3, is one past the last trade index, so it is the first index that trades
        // nothing.
        assertFalse(TradeUtil.isSupportTradeIndex(TradeUtil.getSupportCategorySize()));
        assertEquals("粤贵钯", TradeUtil.getProductNameByIndex(1));
        assertEquals("PMEC.GDPD", TradeUtil.getSupportCategories().get(1).id);

        // Product ids of orders and positions, names of pushes.
        assertEquals("100000001", TradeUtil.getTradeProductId("PMEC.GDPT"));
        // A product id maps back to a category id, here one outside the three main tabs.
        assertEquals("PMEC.GDAGV", TradeUtil.getCategoryId(100002000));
        assertEquals("PMEC.GDPT", TradeUtil.getCategoryIdByName("粤贵铂"));
        assertEquals(2, TradeUtil.getPriceDecimalDigitCountByProductName("粤贵铂"));
        // Unknown ids answer for silver, as the notices fall back to PMEC.GDAG.
        assertEquals("粤贵银", TradeUtil.getProductNameByCategoryId("WH.EURUSD"));

        // Deposit and fee multipliers against the profit rate.
        assertEquals(150, TradeUtil.getRateByCategoryId("PMEC.GDAGV"));
        // This category's deposit multiplier is the reciprocal of its profit rate: 1 / 150.
        assertEquals(1 / 150d, TradeUtil.getPrepareMoneyRateByCategoryId("PMEC.GDAGV"), 1e-12);
        assertEquals(1000, TradeUtil.getPrepareMoneyRateByCategoryId("PMEC.GDPT"), 0);
        assertEquals(0.01, TradeUtil.getPriceStepByCategoryId("PMEC.GDPD"), 0);

        // Quote-only lists: names, Tianjin test, the whole subscription and the optional list.
        assertEquals("银30kg(买)", TradeUtil.getCategoryName("JG.267"));
        assertEquals("伦敦金", TradeUtil.getCategoryName("INAU.XAU"));
        assertTrue(TradeUtil.isTJTradeCategory("JG.372"));
        assertFalse(TradeUtil.isSupportTradeCategory("JG.372"));
        // The whole subscription list holds 4 + 8 + 34 = 46 ids.
        assertEquals(4 + 8 + 34, TradeUtil.getTotalCategoryIds().length);
        List<String> optional = new ArrayList<>(Arrays.asList("PMEC.GDAG", "JG.267", "PMEC.GDAGV", "INAU.XAU"));
        // The traded categories are removed in place, and the quote-only ids keep their order.
        TradeUtil.removeYGCategory(optional);
        assertEquals(Arrays.asList("JG.267", "INAU.XAU"), optional);
    }
}
