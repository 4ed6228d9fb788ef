/*
 * Handles taps on the swipe-menu items of the account list in V3AccountManagerActivity. Each tap
 * reads the row's ContractInfo from the activity adapter. It then compares the row's remark and
 * code with the token and url of the cached quote response, to tell whether the row is the current
 * session's account. Item 0 opens the password-change screen only for that account. Item 1 asks
 * for confirmation, routing to a logout listener for that account and to a delete listener for any
 * other, and keeps the dialog in the activity's mDialog.
 */
package com.midalin.trade.activity;

import android.content.Intent;

import com.midalin.core.model.business.ContractInfo;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.AccountGroup;
import com.midalin.core.model.http.BranchInfo;
import com.midalin.core.model.http.ResponseData;
import com.midalin.trade.swipemenu.V3SwipeMenu;
import com.midalin.trade.swipemenu.V3SwipeMenuListView;
import com.midalin.trade.utils.DialogToastUtils;

class AccountMenuClickListener implements V3SwipeMenuListView.OnMenuItemClickListener {
    final V3AccountManagerActivity activity;

    AccountMenuClickListener(V3AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, V3SwipeMenu menu, int index) {
        ResponseData responseData = AppCache.getInstance().getQuoteCache();

        ContractInfo info = (ContractInfo) this.activity.adapter.getItem(position);

        // The V3 branch supplies the account-group name shown in the delete prompt; it is only
        // read in the other-account branch of item 1.
        BranchInfo branchInfo = AppCache.getInstance().getServerInfo().getBranchMap().get("V3");
        switch (index) {
            case 0:
                if (info.getRemark().equals(responseData.getToken()) && info.getCode().equals(responseData.getUrl())) {
                    Intent intent = new Intent(this.activity, V3ChangeLoginPwdActivity.class);
                    this.activity.startActivity(intent);
                    return;
                } else {
                    DialogToastUtils.showToast(this.activity, "未登录状态，不能修改密码");
                    return;
                }
            case 1:
                if (info.getRemark().equals(responseData.getToken()) && info.getCode().equals(responseData.getUrl())) {
                    // A new dialog is created only when none is on screen, so repeated swipes do
                    // not stack prompts.
                    if (this.activity.mDialog == null || (this.activity.mDialog != null && !this.activity.mDialog.isShowing())) {
                        this.activity.mDialog = DialogToastUtils.showTwoButtonTextDialog(this.activity, "提示", "删除账户会将该账户所有信息删除，依旧进行删除操作？", "是", new LogoutClickListener(this, info), "否", new DialogDismissListener(this));
                        return;
                    }
                    return;
                } else if (this.activity.mDialog == null || (this.activity.mDialog != null && !this.activity.mDialog.isShowing())) {
                    this.activity.mDialog = DialogToastUtils.showTwoButtonTextDialog(this.activity, "提示", new StringBuilder(String.valueOf("确定删除账户\n")).append(branchInfo.getAccountGroups().get(info.getCode()).getName()).append("\n").append(info.getRemark()).toString(), "是", new AccountDeleteClickListener(this, info), "否", new DialogDismissListener2(this));
                    // Mode 0 is the private mode; the preferences handle is stored on the activity
                    // after the prompt is shown.
                    this.activity.spf = this.activity.getSharedPreferences("v3_midalin", 0);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
