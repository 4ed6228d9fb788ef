/*
 * Swallows the Back key for the notice dialog. Returning true marks the event handled so Back
 * cannot close the dialog, while every other key gets default handling.
 */
package com.midalin.trade.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final InstitutionNoticeDialog dialog;

    BackKeyListener(InstitutionNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return false;
    }
}
