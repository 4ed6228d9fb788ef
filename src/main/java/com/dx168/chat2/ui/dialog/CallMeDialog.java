/*
 * Shows a phone number in a small dialog, where the call button hands the number to the system
 * dialer and closes the dialog, and cancel only closes it. The two-argument constructor stores the
 * context and number, onCreate finds the views and fills in the number, and onStart attaches both
 * click listeners. The theme-only constructor leaves context and number null.
 */
package com.dx168.chat2.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dx168.chat2.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Confirmation dialog that shows a phone number and opens the dialer with it when the user taps
 * call.
 */
public class CallMeDialog extends Dialog {


    private TextView tv_cancle;
    private TextView tv_call;
    private Context context;
    /**
     * Shown in the dialog and dialed as is; both this and context stay null when the theme
     * constructor is used.
     */
    private String number;

    public CallMeDialog(Context context, String number) {
        super(context, R.style.Dialog);
        this.context = context;
        this.number = number;
    }

    public CallMeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_callme);
        TextView tv_number = (TextView) findViewById(R.id.tv_number);
        tv_cancle = (TextView) findViewById(R.id.tv_cancel);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_number.setText(number);

    }


    /**
     * Listeners are attached here, after onCreate has looked up the views; setOnClickListener
     * replaces any earlier listener, so showing the dialog again does not stack them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click is wrapped in the tracing agent's enter and exit calls so the handler
                // is recorded as one event.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Uses the context passed to the constructor to start the dialer, not the dialog
                // itself.
                callPhone(context, number);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number; unlike ACTION_CALL it needs no CALL_PHONE
     * permission, which the app does not hold.
     */
    private void callPhone(Context context, String number) {
        // The number is appended to the "tel:" scheme without escaping, for example "4001234567"
        // becomes tel:4001234567.
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }


}
