/*
 * An activity-launch check for trading screens. Users whose ygDpUserType is 1 or 2 have the target
 * intent rewritten in place to OpenAccountActivity, and the method returns false. Otherwise, if
 * there is no trade login, it shows TradeLoginDialog and returns true. The original intent is then
 * launched for result, with the original request code, only after the dialog reports a completed
 * trade login.
 */
package com.dx168.epmyg.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.view.dialog.TradeLoginDialog;
import com.dx168.framework.activitychecker.ActivityChecker;
import com.dx168.framework.activitychecker.ActivityLauncher;

/**
 * 检查交易登录
 */
public class TradeChecker implements ActivityChecker {

    @Override
    public boolean doCheck(final Context context, final ActivityLauncher activityLauncher, final Intent targetIntent, final int requestCode) {
        boolean result = false;
        LoginUser user = LoginUser.get();

        int ygDpUserType = user.getYgDpUserType();
        if (ygDpUserType == 1 || ygDpUserType == 2) {
            // 改为跳转开户页面
            targetIntent.setComponent(new ComponentName(context.getPackageName(), OpenAccountActivity.class.getName()));
            return result;
        }
        if (!DataManager.getInstance().isTradeLogin()) {
            result = true;
            TradeLoginDialog dialog = new TradeLoginDialog(context, new TradeLoginDialog.OnTradeLoginCompleteListener() {
                @Override
                public void onTradeLogin(TradeLoginDialog dialog) {
                    // The launch waits for this callback, so a dialog closed without logging in
                    // never opens the target.
                    activityLauncher.startActivityForResult(targetIntent, requestCode);
                }
            });
            dialog.show();

        }
        return result;
    }
}
