/*
 * A LinearLayout that inflates view_bbi_try_end into itself and binds its two buttons, one opening
 * MyAccountActivity and the other an example web page.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.MyAccountActivity;

public class BbiTryEndView extends LinearLayout {
    public BbiTryEndView(Context context) {
        super(context);
        inflate(context, R.layout.view_bbi_try_end, this);
        // bind must come after inflate, because the generated binder looks up the buttons among
        // the inflated children.
        ButterKnife.bind(this);
    }



    @OnClick(R.id.btn_in_money)
    public void onClickBtnInMoney(){
        MyAccountActivity.start(getContext(),true);
    }

    @OnClick(R.id.btn_example)
    public void onClickBtnExample(){
        // Opens BridgeWebViewActivity with the title 案例说明 and a fixed example-page address.
        BridgeWebViewActivity.start(getContext(),"案例说明", "https://img.vendor.example/appweb/bsratio/case");
    }

}
