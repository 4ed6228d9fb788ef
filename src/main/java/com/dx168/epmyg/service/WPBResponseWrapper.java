/*
 * Wraps a caller's WPB socket response handler so that every connect result updates shared app
 * state before the caller sees it. A success marks the socket connected and, unless the code is
 * 1075, records the user's registration in LoginUser and StateManager. Failures are only logged.
 * Both outcomes are then passed on unchanged to the wrapped handler, which may be null.
 */
package com.dx168.epmyg.service;

import android.text.TextUtils;

import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBResponseHandler;

import org.json.JSONObject;

class WPBResponseWrapper extends WPBResponseHandler<JSONObject> {
    final WPBService service;
    final WPBResponseHandler responseHandler;

    WPBResponseWrapper(WPBService service, WPBResponseHandler handler) {
        this.service = service;
        this.responseHandler = handler;
    }

    @Override
    public void onSuccess(WPBCmd cmd, int code, String message, JSONObject data) {
        StateManager.getInstance().addFlag(StateManager.FLAG_WPB_SOCKET_CONNECTED);
        // Only responses with a code other than 1075 count as registration. Visitor users are left
        // unchanged, and other users are marked registered only when they have a non-empty phone.
        if (code != 1075) {
            LoginUser loginUser = LoginUser.get();
            if (loginUser instanceof LoginUser.VisitorUser) {
            } else if (!TextUtils.isEmpty(loginUser.getPhone())) {
                LoginUser.get().setRegisterWpb(true);
            }
            // Either "iszp" or "isdp" being true selects the ZP flag instead of the plain
            // registered flag. Missing keys read as false.
            if (data.optBoolean("iszp") || data.optBoolean("isdp")) {
                StateManager.getInstance().addFlag(StateManager.FLAG_WPB_REGISTERED_FOR_ZP);
            } else {
                StateManager.getInstance().addFlag(StateManager.FLAG_WPB_REGISTERED);
            }
        }
        if (responseHandler != null) {
            responseHandler.onSuccess(cmd, code, message, data);
        }
    }

    @Override
    public void onFailure(WPBCmd cmd, Throwable t) {
        Logger.e(t.getMessage());
        if (responseHandler != null) {
            responseHandler.onFailure(cmd, t);
        }
    }
}
