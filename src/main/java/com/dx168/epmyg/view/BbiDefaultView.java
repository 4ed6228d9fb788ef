/*
 * Shows a deposit threshold read from online config and two buttons. One sends the user to the
 * account screen or to account opening, depending on user type, and the other opens a help web
 * page. Both clicks are logged with the category name from setCategoryName, which appears as
 * "null" in the log text if the setter was never called.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.utils.BehaviorManager;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class BbiDefaultView extends LinearLayout {
    @Bind(R.id.tv_in_money_amount)
    TextView tv_in_money_amount;
    private String categoryName;

    public BbiDefaultView(Context context) {
        super(context);
        inflate(context, R.layout.view_bbi_default, this);
        // Binding must follow inflate so the annotated ids exist among the children.
        ButterKnife.bind(this);

        setMoneyAmount(context);
    }

    public void setMoneyAmount(Context context) {
        // A null or empty config value leaves the layout's default text in place.
        String configParamsThreshold = OnlineConfigAgent.getInstance().getConfigParams(context, "duokong_threshold");
        if(!TextUtils.isEmpty(configParamsThreshold)){
            tv_in_money_amount.setText(configParamsThreshold);
        }
    }

    @OnClick(R.id.btn_in_money)
    public void onClickBtnInMoney() {
        BehaviorManager.get().click("LSP", "click", String.format("position1:%s,postion2:马上入金", categoryName));
        if (LoginUser.get().getUserType() >= 2) {
            //二类户以上直接跳转到账户界面
            MyAccountActivity.start(getContext(), false);
        } else {
            // Any lower user type, for example 1, opens OpenAccountActivity with a plain intent
            // instead.
            Intent intent = new Intent(getContext(), OpenAccountActivity.class);
            getContext().startActivity(intent);
        }
    }

    @OnClick(R.id.btn_example)
    public void onClickBtnExample() {
        BehaviorManager.get().click("LSP", "click", String.format("position1:%s,postion2:案例说明", categoryName));
        BridgeWebViewActivity.start(getContext(), "案例说明", "https://static.example/appweb/bsratio/help");
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
