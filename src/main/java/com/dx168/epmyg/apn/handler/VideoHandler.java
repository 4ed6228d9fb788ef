/*
 * Only posts a notification for the push: NoticeProxyActivity receives open_type 5 and the
 * rtmpPath taken from the extra JSON. No in-app notice or YGEvent is produced.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.NoticeProxyActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;

public class VideoHandler extends APNHandler {

    @Override
    public void handle(final PushEvent event) {
        final String rtmpPath = event.getExtraInfo().optString("rtmpPath");
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), NoticeProxyActivity.class) {{
            putExtra("open_type", 5);
            putExtra("rtmp_path", rtmpPath);
        }});
    }
}
