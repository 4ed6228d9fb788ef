/*
 * Re-reads now_price_text on the delisting screen whenever focus changes. Blank text resets both
 * range labels to ">= 0" and "<= 0". Text that CommonUtils.isDecimal rejects shows a toast, clears
 * the field and resets the labels. A decimal value refreshes remind_text from getRemind and then
 * calls setLossAndProif.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.utils.DialogToastUtils;

class DelistingFocusChangeListener implements View.OnFocusChangeListener {

    final V3DelistingActivity activity;

    DelistingFocusChangeListener(final V3DelistingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This runs both when focus is gained and when it is lost, because hasFocus is never read.
        if ("".equals(activity.now_price_text.getText().toString().trim())) {
            activity.stop_loss_range_text.setText(">= 0");
            activity.stop_profit_range_text.setText("<= 0");
        } else if (!CommonUtils.isDecimal(activity.now_price_text.getText()
                .toString())) {
            DialogToastUtils.showCenterToast("价格必须为数字，请输入数字", activity);
            activity.now_price_text.setText("");
            activity.stop_loss_range_text.setText(">= 0");
            activity.stop_profit_range_text.setText("<= 0");
        } else {
            activity.remind_text.setText(activity.getRemind());
            activity.setLossAndProif();
        }
    }
}
