/*
 * Opens the live room page in a bridge web view with its title bar shown. The title is the stored
 * live room name when one is set and a fixed default otherwise. There is no right-hand action and
 * no reload on a new intent.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.utils.Env;

public class LiveRoomActivity extends BridgeWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("大象直播室").setVisibility(View.VISIBLE);
        loadUrl(Env.current().liveRoomServer + "/index.html?live=true");
        String liveRoomName = DataManager.getInstance().getLiveRoomName();
        if(!TextUtils.isEmpty(liveRoomName)) getTitleView().setTitle(liveRoomName);
    }
}
