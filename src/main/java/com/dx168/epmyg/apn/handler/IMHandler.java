/*
 * Forwards an IM push as a system notification only, opening NoticeProxyActivity with open_type 4;
 * no in-app notice or event is produced.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.NoticeProxyActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;

public class IMHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), NoticeProxyActivity.class) {
            {
                putExtra("open_type", 4);
            }
        });
    }
}
