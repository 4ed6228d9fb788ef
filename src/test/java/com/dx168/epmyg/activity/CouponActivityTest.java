package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.dialog.CallDialog;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Test
    public void aVisitorIsOfferedAnAccountAndTheHotlineDialsTheConfiguredNumber() throws Exception {
        ApiServer.start();
        CouponActivity coupon = Robolectric.setupActivity(CouponActivity.class);
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.ll_open_account).getVisibility());
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.btn_open_account).getVisibility());
        assertFalse(coupon.findViewById(R.id.btn_draw).isEnabled());

        // The title's right button asks customer service: without an account, the hotline.
        coupon.findViewById(R.id.tv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof CallDialog);
        assertEquals("联系客服\n000-55550100", ((TextView) call.findViewById(R.id.tv_message)).getText().toString());

        RuntimeEnvironment.getApplication().getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE)
                .edit().putString("callback_number", "000-55550199").commit();
        coupon.findViewById(R.id.tv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        call = ShadowDialog.getLatestDialog();
        assertEquals("联系客服\n000-55550199", ((TextView) call.findViewById(R.id.tv_message)).getText().toString());
        call.findViewById(R.id.tv_copy).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(dial.getData().toString().contains("000-55550199"));
    }
}
