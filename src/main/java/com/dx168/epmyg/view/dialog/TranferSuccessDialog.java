/*
 * A dialog that puts the given arrival time into its layout and exposes the confirm button's
 * click.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.epmyg.R;

/**
 * Tells the user a transfer was accepted and when the money should arrive, with a confirm button
 * whose action the caller sets.
 */
public class TranferSuccessDialog extends Dialog {

    private final TextView tv_sure;

    public TranferSuccessDialog(Context context, String arriveTime) {
        super(context);
        // Must come before setContentView; the platform rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_transfer_success);
        ((TextView) findViewById(R.id.tv_arrive_time)).setText(arriveTime);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    /**
     * The button does not dismiss the dialog by itself, so the listener must.
     */
    public void setOnsureClickListener(View.OnClickListener listener) {
        tv_sure.setOnClickListener(listener);
    }
}
