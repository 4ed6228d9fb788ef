/*
 * Receives each TimeTicker message. If the status activity exists, it passes the activity the
 * market status label for the current tick rate and the ticker's calendar time as formatted text.
 */
package com.midalin.trade.control;

import android.os.Handler;
import android.os.Message;

import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.activity.V3NowStatusActivity;

final class StatusRefreshHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

        if (V3NowStatusActivity.getInstance() != null) {
            V3NowStatusActivity.getInstance().refresh(TradeLabels.marketStatusLabel(TimeTicker.tickRate),
                    CommonUtils.formatDateTime(TimeTicker.calendar.getTimeInMillis()));
        }
    }

}
