/*
 * Checks the stop prices of a buyback order before it is sent, showing a centered toast and
 * returning false at the first rule broken, so the user sees one message at a time and later rules
 * are not checked.
 */
package com.midalin.trade.activity;

import android.app.Activity;
import android.widget.EditText;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.utils.DialogToastUtils;

import java.math.BigDecimal;

/**
 * The stop-price check the buyback screens share: at least one stop price switched on, a current
 * price, and each stop on its side of it.
 */
final class BuybackStops {

    private BuybackStops() {
    }

    /**
     * @param lossSide -1 when the loss lies below the price (a holding bought), 1 when above
     */
    static boolean fit(Activity activity, String now, int lossSide, boolean isStopLoss, EditText stopLoss,
            boolean isStopProfit, EditText stopProfit) {
        if (!isStopLoss && !isStopProfit) {
            DialogToastUtils.showCenterToast("请设置止损价或止盈价", activity);
            return false;
        }
        if (!CommonUtils.isNumeric(now)) {
            DialogToastUtils.showCenterToast("暂无价格，无法交易！", activity);
            return false;
        }
        // E.g. now 100 and lossSide -1: a stop loss of 95 passes while 100 or 105 fails; the stop
        // profit is checked against the opposite side, so 105 passes there.
        if (isStopLoss && !onSide(stopLoss, new BigDecimal(now), lossSide)) {
            DialogToastUtils.showCenterToast("止损价须" + (lossSide < 0 ? "低于" : "高于") + "当前价" + now, activity);
            return false;
        }
        if (isStopProfit && !onSide(stopProfit, new BigDecimal(now), -lossSide)) {
            DialogToastUtils.showCenterToast("止盈价须" + (lossSide < 0 ? "高于" : "低于") + "当前价" + now, activity);
            return false;
        }
        return true;
    }

    /**
     * Whether the field holds a number below (side -1) or above (side 1) the price.
     */
    static boolean onSide(EditText field, BigDecimal price, int side) {
        String text = field.getText().toString().trim();
        // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so a stop equal to the price,
        // even written 100.00, is on neither side; a blank or non-numeric field fails.
        return CommonUtils.isNumeric(text) && new BigDecimal(text).compareTo(price) == side;
    }
}
