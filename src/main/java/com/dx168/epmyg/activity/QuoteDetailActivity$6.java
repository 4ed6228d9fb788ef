package com.dx168.epmyg.activity;

import android.content.Intent;

import com.nortevio.chart.ChartFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.TradeUtil;

class QuoteDetailActivity$6 implements ChartFragment.OnClickByTryBtnListener {
    final QuoteDetailActivity this$0;

    QuoteDetailActivity$6(QuoteDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClickByTryBtn0() {
        // User types of 3 or above can use the feature directly through chat; lower types are
        // logged and sent to account opening.
        if (LoginUser.get().getUserType() >= 3) {
            ChatService.getInstance().start(this.this$0);
            return;
        }
        String str2 = "click";
        BehaviorManager.get().click("博弈矩阵", str2, String.format("position1:%s,postion2:开通高级账户使用", new Object[]{TradeUtil.getCategoryName(this.this$0.categoryId)}));
        this.this$0.startActivity(new Intent(this.this$0.getContext(), OpenAccountActivity.class));
    }

    /**
     * Records the "learn more" click before opening the web page for the current category.
     */
    public void onClickByTryBtn1() {
        String str2 = "click";
        BehaviorManager.get().click("博弈矩阵", str2, String.format("position1:%s,postion2:了解更多", new Object[]{TradeUtil.getCategoryName(this.this$0.categoryId)}));
        BridgeWebViewActivity.start(this.this$0.getContext(), "博弈矩阵", "https://wx.app.example/assets/weipan-activity750/?sid=1&reffer=2&activityCode=jybyjz0509&categoryid=" + this.this$0.categoryId);
    }
}
