package com.dx168.epmyg.activity;

import com.nortevio.chart.ChartFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.TradeUtil;

class QuoteDetailActivity$5 implements ChartFragment.OnClickTjTryBtnListener {
    final QuoteDetailActivity this$0;

    QuoteDetailActivity$5(QuoteDetailActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Visitors are sent to account opening; any other user goes to their account page.
     */
    public void onClickTjTryBtn0() {
        if (LoginUser.get().isVisitor()) {
            this.this$0.startActivity(OpenAccountActivity.class);
        } else {
            MyAccountActivity.start(this.this$0.getContext(), false);
        }
    }

    public void onClickTjTryBtn1() {
        String str2 = "click";
        // Logs the click with the category name, then opens the info page; the category id is
        // appended raw to the URL.
        BehaviorManager.get().click("太极线", str2, String.format("position1:%s,postion2:了解更多", new Object[]{TradeUtil.getCategoryName(this.this$0.categoryId)}));
        BridgeWebViewActivity.start(this.this$0.getContext(), "太极线", "https://wx.app.example/assets/weipan-activity750/?sid=1&reffer=2&activityCode=jytjx0510&categoryid=" + this.this$0.categoryId);
    }
}
