/*
 * Notice view whose tap runs the base handling, opens MyAccountActivity with false as its flag,
 * and returns whether DataManager reports either trade login.
 */
package com.dx168.epmyg.view;

import android.content.Context;

import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.basic.DataManager;

public class NoticeHoldCloseView extends NoticeView {

    public NoticeHoldCloseView(Context context) {
        super(context);
    }

    @Override
    protected boolean onClickContainer() {
        super.onClickContainer();
        MyAccountActivity.start(getContext(), false);
        return DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin();
    }
}
