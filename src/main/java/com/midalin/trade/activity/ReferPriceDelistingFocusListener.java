/*
 * Rechecks the delisting price field whenever the watched view gains or loses focus. An empty or
 * blank price resets both range labels to their zero defaults. A non-numeric price is cleared with
 * a toast, and the labels are reset the same way. A numeric price hands off to setLossAndProif.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.utils.DialogToastUtils;

class ReferPriceDelistingFocusListener implements View.OnFocusChangeListener {
    final V3ReferPriceDelistingActivity activity;

    ReferPriceDelistingFocusListener(V3ReferPriceDelistingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ("".equals(activity.now_price_text.getText().toString().trim())) {
            activity.stop_loss_range_text.setText(">= 0");
            activity.stop_profit_range_text.setText("<= 0");
        } else {
            if (!CommonUtils.isNumeric(activity.now_price_text.getText().toString())) {
                DialogToastUtils.showToast("价格必须为数字，请输入数字", activity);
                activity.now_price_text.setText("");
                activity.stop_loss_range_text.setText(">= 0");
                activity.stop_profit_range_text.setText("<= 0");
            } else {
                activity.setLossAndProif();
            }
        }
    }
}
