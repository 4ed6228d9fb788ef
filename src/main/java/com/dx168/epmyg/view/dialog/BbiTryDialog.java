/*
 * A two-button confirm dialog: cancel only dismisses, while OK notifies the optional OnTryListener
 * and then dismisses.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class BbiTryDialog extends Dialog {

    private OnTryListener listener;

    public BbiTryDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bbi_try);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener is optional; with none set, OK acts like cancel.
                if (listener != null) {
                    listener.onTryClick();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Can be set any time before OK is tapped, since the click reads the field when it happens.
     */
    public void setOnTryListener(OnTryListener listener) {
        this.listener = listener;
    }

    public interface OnTryListener {
        void onTryClick();
    }
}
