/*
 * Reacts to the activation push for the advanced trading account, and only when a user is logged
 * in and the push's "token" value equals that user's username. In that case it notifies the user,
 * updates and persists the user type, and emits YGEvent.LOGIN.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.service.AccountService;
import com.dx168.framework.utils.EventEmitter;

//高级交易账户激活

public class DpActiveHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        String username = event.getExtraInfo().optString("token");
        LoginUser loginUser = LoginUser.get();
        if (loginUser == null) {
            return;
        }
        if (TextUtils.equals(loginUser.getUsername(), username)) {
            sendNotify("系统通知", "您的高级交易账户已激活,立即开始交易吧!", new Intent(getContext(), MainActivity.class));
            // The type is set before ensureUserType and save2local so both see the new value, and
            // LOGIN is emitted last, after the local save.
            LoginUser.get().setYgDpUserType(3);
            AccountService.getInstance().ensureUserType(LoginUser.get());
            LoginUser.get().save2local();
            EventEmitter.getDefault().emit(YGEvent.LOGIN);
        }
    }
}
