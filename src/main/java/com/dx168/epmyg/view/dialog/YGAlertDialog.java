/*
 * A titled question dialog. The constructor inflates dialog_yg_alert, wires cancel to dismiss, and
 * keeps the title, message and confirm views for the setters. Confirm has no handler until
 * setOnConfirmClickListener gives it one.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * A question with cancel and confirm buttons. Cancel closes the dialog; confirm goes to the
 * listener, which closes it when it is done. Confirm can be switched off, e.g. while the market is
 * closed.
 */
public class YGAlertDialog extends Dialog {

    private final TextView tv_title;
    private final TextView tv_message;
    private final TextView tv_confirm;

    public YGAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yg_alert);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NBSEventTraceEngine's enter and exit calls bracket the click's work, which here
                // is the dismiss.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }

    public void setConfirmEnable(boolean enable) {
        // A disabled view ignores clicks, so the confirm listener is not called.
        tv_confirm.setEnabled(enable);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener; the dialog stays open unless the listener dismisses it.
        tv_confirm.setOnClickListener(listener);
    }
}
