/*
 * Turns a push that carries a source id, a price and an up/down type into a NoticeTj, unless
 * TradeUtil reports the source as a supported trade category. The push's data type selects the
 * minute period. The notice is attached to a MainActivity notification intent, passed to
 * NoticeManager and announced with YGEvent.NOTICE.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeTj;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

/**
 * 太极线
 */
public class TaijiLineHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        String source = event.getExtraInfo().optString("sid");
        // Supported sources are skipped entirely, with no notification, no notice and no event.
        if (TradeUtil.isSupportTradeCategory(source))
            return;
        String price = event.getExtraInfo().optString("price");
        String upDown = event.getExtraInfo().optString("type");
        // For example, data type 3011 gives a 180-minute notice.
        int minute = getMinuteByDataType(event.getDataType());
        final NoticeTj notice = new NoticeTj(source, minute, price, upDown);
        this.sendNotify(event.getTitle(),event.getText(), new Intent(getContext(), MainActivity.class) {{
            putExtra("notice", notice);
        }});
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }

    /**
     * Maps 3010 to 60, 3011 to 180 and 3012 to 240; any other data type falls through the switch
     * and returns 0.
     */
    private int getMinuteByDataType(int dataType) {
        int timePeriod = 0;
        switch (dataType) {
            case 3010:
                timePeriod = 60;
                break;
            case 3011:
                timePeriod = 180;
                break;
            case 3012:
                timePeriod = 240;
                break;
        }
        return timePeriod;
    }
}
