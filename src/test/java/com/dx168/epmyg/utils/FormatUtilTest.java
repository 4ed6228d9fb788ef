/*
 * Pins FormatUtil's rounding for prices, percents, weights and money strings against values the
 * screens compute. Weights depend on the trade login state, so one test logs in through
 * TradeSession. The After method ends the session so every test starts logged out.
 */
package com.dx168.epmyg.utils;

import static org.junit.Assert.assertEquals;

import com.dx168.ygsocket.TradeSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.RoundingMode;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilTest {

    @After
    public void logout() throws Exception {
        TradeSession.end();
    }

    @Test
    public void pricesAndPercentsRoundHalfUpToTheCategoryDecimals() {
        // format(double, int): half up, where DecimalFormat alone would round half even, and on
        // the decimal a price prints as (1.005 is stored a little below).
        assertEquals("0.13", FormatUtil.format(0.125, 2));
        assertEquals("1.01", FormatUtil.format(1.005, 2));
        // 102.5 to no decimals goes up to 103, where half even would give 102.
        assertEquals("103", FormatUtil.format(102.5, 0));
        // LimitPriceSellActivity's percent: HPPrice 100, take profit 102, deposit rate 0.1.
        assertEquals("20", FormatUtil.format((102 - 100) / (100 * 0.1) * 100, 0));

        // Silver prices have no decimals, palladium two; null keeps half up.
        assertEquals("3003", FormatUtil.formatPrice(3002.5, "PMEC.GDAG", null));
        assertEquals("215.26", FormatUtil.formatPrice(215.255, "PMEC.GDPD", null));
        // BuyActivity shows quotes rounded up.
        assertEquals("3002", FormatUtil.formatPrice(3001.2, "PMEC.GDAG", RoundingMode.CEILING));
    }

    @Test
    public void weightsAndMoneyRoundDownWhereTheScreensFloor() throws Exception {
        // Palladium weights: whole units outside a ZP trade login (the trade tab's login), three
        // decimals within one.
        assertEquals("1", FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId("PMEC.GDPD"), "PMEC.GDPD", null));
        // Outside a trade login, 2.9 floors to whole units: 2.
        assertEquals("2", FormatUtil.formatWeight(2.9, "PMEC.GDPD", RoundingMode.FLOOR));
        // Logs in to the trade session, which switches palladium weights to three decimals until
        // TradeSession.end() runs in the After method.
        TradeSession.appLogin(1000);
        assertEquals("0.010", FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId("PMEC.GDPD"), "PMEC.GDPD", null));
        // 2.3459 floors to 2.345, not 2.346.
        assertEquals("2.345", FormatUtil.formatWeight(2.3459, "PMEC.GDPD", RoundingMode.FLOOR));

        // MarketPriceSellActivity's bound and quick picks.
        assertEquals(2.345, FormatUtil.formatDouble2Db(2.3459, "0.000", RoundingMode.FLOOR), 0);
        // 2.37 floors to one decimal: 2.3.
        assertEquals(2.3, FormatUtil.formatDouble2Db(2.37, "0.0", RoundingMode.FLOOR), 0);
        // MarketBuyDialog: deposit 2 x 100.005 x 0.1 rounds up, the fee down.
        assertEquals("20.01", FormatUtil.double2Str(2 * 100.005 * 0.1, "0.00", RoundingMode.CEILING));
        // 2 x 100.005 x 0.1 = 20.001, which CEILING turns into 20.01 and FLOOR into 20.00.
        assertEquals("20.00", FormatUtil.double2Str(2 * 100.005 * 0.1, "0.00", RoundingMode.FLOOR));
        // AccountDetailFragment's risk rate and amounts.
        assertEquals("341.66%", FormatUtil.double2Str(10250.0 / 3000, "##.00%", RoundingMode.FLOOR));
        // The risk rate above is 10250 / 3000 = 3.41666..., which the percent pattern scales to
        // 341.666 and FLOOR cuts to 341.66. Here a null mode with a grouping pattern prints 6750
        // as 6,750.00.
        assertEquals("6,750.00", FormatUtil.double2Str(6750, "#,##0.00", null));
        // The one-argument form rounds -12.125 away from zero, to -12.13.
        assertEquals("-12.13", FormatUtil.double2Str(-12.125));
        // PriceUtil's whole prices.
        assertEquals(4000, FormatUtil.formatDouble2Int(4000.4, "0", null));
    }
}
