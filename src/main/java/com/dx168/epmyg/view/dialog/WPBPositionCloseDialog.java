/*
 * A confirm-or-cancel dialog: its cancel button dismisses it, and its confirm button passes the
 * dialog to a listener.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dx168.epmyg.R;

/**
 * Asks before the coupon order is closed; confirming hands the dialog to the listener, cancelling
 * only dismisses it.
 */
public class WPBPositionCloseDialog extends Dialog {

    private OnConfirmListener onConfirmListener;

    public WPBPositionCloseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wpb_position_close);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm never dismisses here. The listener gets the dialog so it can close it
                // after its own work; with no listener the tap does nothing.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(WPBPositionCloseDialog.this);
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
