/*
 * Receives broadcasts from the Getui push SDK. For payload broadcasts it reports receipt, parses
 * the payload as JSON and hands messages carrying both body and extra objects to
 * APNManager.dispatch. Other actions and unparsable payloads are dropped.
 */
package com.dx168.epmyg.apn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dx168.epmyg.basic.Constants;
import com.dx168.framework.utils.Logger;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推
 */
public class GetuiPushReceiver extends BroadcastReceiver implements Constants {
    private static final String TAG = GetuiPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing action key reads as 0 and falls to the default branch.
        switch (bundle.getInt("action")) {
            // 获取透传（payload）数据
            case 10001:
                byte[] payload = bundle.getByteArray("payload");

                // 回执上报
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // Receipt is reported before the payload is checked, so it is sent even when the
                // payload is null or not valid JSON.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    Logger.d(TAG, "receiver payload : " + data);

                    JSONObject message = null;
                    // Invalid JSON is printed and the broadcast ends without dispatch.
                    try {
                        message = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }

                    Log.e("receiver message", message.toString());
                    JSONObject body = message.optJSONObject("body");
                    JSONObject extraInfo = message.optJSONObject("extra");
                    // dispatch reads both objects without null checks, so a message missing either
                    // one is skipped here.
                    if (body == null || extraInfo == null) {
                        break;
                    } else {
                        // 传递消息给APNManager处理
                        APNManager.getInstance().dispatch(message);
                    }
                }
                break;

            default:
                break;
        }
    }
}
