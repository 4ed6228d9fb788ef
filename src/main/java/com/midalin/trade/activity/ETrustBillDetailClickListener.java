/*
 * Handles taps on the trust bill detail screen: back closes it, and the footer button offers to
 * cancel the order shown. The goods entry for the model's goods id is read from the account cache
 * on every tap, and on the footer path its cancel permission decides whether a toast refuses or a
 * yes/no dialog opens. The dialog's listeners hold this object and reach the activity's mDialog
 * and requestCancelOrder through owner.
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ETrustBillDetailClickListener implements View.OnClickListener {
	
	final V3ETrustBillDetailActivity owner;
	
	ETrustBillDetailClickListener(V3ETrustBillDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		GoodsItem g = AppCache.getInstance().getAccountCache().getGoods(owner.model.getGoodsId());
		switch (v.getId()) {
			case R.id.back_btn:
				owner.finish();
				break;	
			case R.id.foot_view_button:
				// A permission value of "0" means the user may not cancel this product's
				// specified-price order, so only a toast is shown.
				if (g.getCancelPermission().equals("0")) {
					DialogToastUtils.showCenterToast("对不起，您没有此产品撤销指价摘牌单的权限", owner);
				} else if (owner.mDialog == null || (owner.mDialog != null && !owner.mDialog.isShowing())) {
					owner.mDialog = DialogToastUtils.showTwoButtonTextDialog(owner,
							"撤销指价单", "确定撤销指价摘牌单操作？", "是", new CancelOrderConfirmListener(this), "否",
							new CancelOrderDialogDismissListener(this));
				}
				break;
		}		
		NBSEventTraceEngine.onClickEventExit();
	}

}
