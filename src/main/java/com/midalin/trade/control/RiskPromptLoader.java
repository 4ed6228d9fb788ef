/*
 * Builds the prompt dialog on demand and keeps the last one, so a second load while it is showing
 * does nothing. The dialog cannot be cancelled by the back key or a touch outside, so one of its
 * two buttons is the only way to close it.
 */
package com.midalin.trade.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.midalin.trade.R;

/**
 * The investment risk prompt that follows the institution notices. Agreeing closes it; refusing
 * leaves the trade module (the session manager logs out).
 */
public class RiskPromptLoader {

    private static final RiskPromptLoader instance = new RiskPromptLoader();
    private Dialog promptDialog;

    private RiskPromptLoader() {
    }

    public static RiskPromptLoader getInstance() {
        return instance;
    }

    public void load(Context context) {
        // The context must be an Activity, or the cast throws; a finishing activity gets no
        // dialog.
        if (((Activity) context).isFinishing() || (promptDialog != null && promptDialog.isShowing())) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        // The layout must contain the title view, the web view and both buttons, or the lookups
        // below return null and the calls on them throw.
        dialog.setContentView(R.layout.v3_investrisk_prompt);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.textview_title)).setText(R.string.v3_reminder);
        ((WebView) dialog.findViewById(R.id.webview_content)).loadDataWithBaseURL(null,
                context.getString(R.string.v3_agreement), "text/html", "utf-8", null);
        dialog.findViewById(R.id.btn_gree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TradeSessionManager.getInstance().logout();
            }
        });
        // Stored before show so the guard above sees this dialog on the next load; once it is
        // dismissed, isShowing is false and a new dialog is built.
        promptDialog = dialog;
        dialog.show();
    }
}
