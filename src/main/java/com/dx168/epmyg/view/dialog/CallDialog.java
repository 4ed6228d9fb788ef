/*
 * Customer-service call dialog whose message and dial action use a number from online
 * configuration, with a built-in fallback when none is configured. The number is read in onCreate,
 * so it stays null until the dialog is first created. Tapping the call button dials and then
 * dismisses.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class CallDialog extends Dialog {

    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_copy;

    private String phone;

    public CallDialog(Context context) {
        super(context, R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call);

        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_copy = (TextView) findViewById(R.id.tv_copy);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Uses the same fallback as the message, so the number shown and the number
                // dialled agree.
                if (TextUtils.isEmpty(phone)) {
                    AndroidUtil.onDial("000-55550100",getContext());
                } else {
                    AndroidUtil.onDial(phone, getContext());
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched at creation rather than in the constructor; the dial handler reads this field
        // when tapped.
        phone = OnlineConfigAgent.getInstance().getConfigParams(getContext(), "callback_number");
        if (TextUtils.isEmpty(phone)) {
            tv_message.setText("联系客服\n000-55550100");
        } else {
            tv_message.setText("联系客服\n" + phone);
        }
    }

    /**
     * Replaces the default dial-and-dismiss handler entirely, so the given listener must dismiss
     * the dialog itself if that is wanted.
     */
    public void call(View.OnClickListener listener){
        tv_copy.setOnClickListener(listener);
    }

}
