/*
 * An activity-launch check that redirects users with no phone number to BoundPhoneActivity,
 * passing JUMP_OPENACOUNT=true. It returns true only when it has launched that screen. Otherwise
 * it returns false and does nothing, and it never uses the original intent or request code.
 */
package com.dx168.epmyg.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dx168.epmyg.activity.BoundPhoneActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.framework.activitychecker.ActivityChecker;
import com.dx168.framework.activitychecker.ActivityLauncher;

/**
 * 检查是否绑定手机号
 */
public class BoundMobileChecker implements ActivityChecker {

    @Override
    public boolean doCheck(Context context, ActivityLauncher activityLauncher, Intent intent, int requestCode) {
        boolean result = false;
        LoginUser user = LoginUser.get();
        String phone = user.getPhone();

        if (TextUtils.isEmpty(phone)) {
            result = true;
            Intent mIntent = new Intent(context, BoundPhoneActivity.class);
            mIntent.putExtra("JUMP_OPENACOUNT", true);
            activityLauncher.startActivity(mIntent);
        }
        return result;
    }
}
