/*
 * Two static helpers: one builds and shows a plain alert on the spot, the other passes its
 * arguments unchanged to DialogToastUtils and returns its dialog.
 */
package com.midalin.trade.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View.OnClickListener;

import com.midalin.trade.R;

/**
 * The screens' short forms of the module's dialogs.
 */
public class DialogUtils {

    /**
     * A message the user closes with the confirm button.
     */
    public static void showMessage(String message, Context context) {
        // A null listener on the confirm button still closes the dialog, since an AlertDialog
        // dismisses itself on a button click.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.v3_confirm, null)
                .show();
    }

    /**
     * A titled question with two buttons; the listeners must dismiss the returned dialog.
     */
    public static Dialog showConfirmDialog(Context context, String title, String content,
            String leftText, OnClickListener leftListener, String rightText, OnClickListener rightListener) {
        return DialogToastUtils.showTwoButtonTextDialog(context, title, content, leftText, leftListener,
                rightText, rightListener);
    }
}
