/*
 * A LinearLayout that inflates view_bbi_try and binds two buttons. The try button sends the
 * logged-in user to OpenAccountActivity or shows a BbiTryDialog, depending on the user type, and
 * the example button opens a web page.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.view.dialog.BbiTryDialog;

public class BbiTryView extends LinearLayout {
    public BbiTryView(Context context) {
        super(context);

        // Inflation has to happen before ButterKnife.bind, which looks up btn_try and btn_example
        // among these children.
        inflate(context, R.layout.view_bbi_try, this);

        ButterKnife.bind(this);
    }

    /**
     * Created on first use and then kept, so repeated taps show the same dialog instance.
     */
    private BbiTryDialog bbiTryDialog;

    @OnClick(R.id.btn_try)
    public void onClickBtnTry() {
        // user types 0 and 1 go to account opening, others see the dialog
        if (LoginUser.get().getUserType() == 0 || LoginUser.get().getUserType() == 1) {
            // No new-task flag is set, so starting the activity depends on the view's context
            // being an Activity.
            Intent intent = new Intent(getContext(), OpenAccountActivity.class);
            getContext().startActivity(intent);
        } else {
            if (bbiTryDialog == null) {
                bbiTryDialog = new BbiTryDialog(getContext());
            }
            bbiTryDialog.show();
        }
    }

    @OnClick(R.id.btn_example)
    public void onClickBtnExample() {
        // Opens the same titled example page as BbiTryEndView.
        BridgeWebViewActivity.start(getContext(), "案例说明", "https://img.vendor.example/appweb/bsratio/case");
    }
}
