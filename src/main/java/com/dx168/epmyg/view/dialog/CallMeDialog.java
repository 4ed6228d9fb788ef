/*
 * Shows a themed dialog with a phone number. The call button passes the number to
 * IntentUtils.callPhone and closes the dialog, and the cancel button only closes it. Views are
 * looked up in onCreate and get their listeners in onStart, so onCreate must run first.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.framework.utils.IntentUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CallMeDialog extends Dialog {
    /**
     * Set only by the (Context, String) constructor, and read by onCreate and the call handler.
     */
    private Context context;
    private String number;
    private TextView tv_cancle;
    private TextView tv_call;

    public CallMeDialog(Context context,String number) {
        super(context, R.style.Dialog);
        this.context = context;
        this.number = number;
    }

    public CallMeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_callme);
        TextView tv_number = (TextView) findViewById(R.id.tv_number);
        tv_cancle = (TextView) findViewById(R.id.tv_cancel);
        tv_call = (TextView) findViewById(R.id.tv_call);
        // Shows the number given at construction. tv_cancle and tv_call are kept as fields because
        // onStart attaches their listeners.
        tv_number.setText(number);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are set on every onStart and replace any earlier ones, so showing the dialog
        // again does not add a second handler.
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                IntentUtils.callPhone(context,number);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
