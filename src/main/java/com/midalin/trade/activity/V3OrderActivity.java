/*
 * Holds what the order screens share. A screen calls setOrderView from onCreate to build its form,
 * then checks input with delistCountFits or buybackCountFits and optionsFit before it sends. Every
 * reply goes through onReply to orderReply, unless a screen overrides onReply. On success
 * orderReply shows doneText, sets RESULT_OK and closes the screen. On failure it shows the
 * server's message and keeps the screen open so the user can try again.
 */
package com.midalin.trade.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * What the delisting and buyback screens share beside a form's sender and replies: the quantity
 * field, the check marks of the optional fields, the confirm-before-order switch, the checks of the
 * quantity, and the reply of the order, which closes the screen when the order went through.
 */
abstract class V3OrderActivity extends V3FormActivity {

    long clickTime;
    boolean mTradeRemind;
    AlertDialog mDialog;
    Drawable drawable2;
    Drawable drawable_2;
    EditText countEdit;

    /**
     * Shows the layout with its sender, check marks, quantity field and confirm switch, which
     * starts as the last choice saved and tells this listener of changes.
     */
    void setOrderView(int layout, CompoundButton.OnCheckedChangeListener remindListener) {
        setContentView(layout);
        // Each order screen makes its own sender here, so setOrderView must run before any request
        // is sent.
        conn = new HttpSender(this);
        Resources res = getResources();
        // drawable2 is the mark of an option that is off, and drawable_2 the mark of one that is
        // on.
        drawable2 = res.getDrawable(R.drawable.v3_check);
        drawable_2 = res.getDrawable(R.drawable.v3_checked);
        countEdit = et(R.id.count_edit);
        SharedPreferences spf = getSharedPreferences("v3_midalin", 0);
        // When no choice has been saved yet, the switch starts as AppConfig.networkAvailable says.
        mTradeRemind = spf.getBoolean("v3_isTradeRemind", AppConfig.networkAvailable);
        CheckBox remind = (CheckBox) v(R.id.chkbox_confirm_before_order);
        remind.setChecked(mTradeRemind);
        remind.setOnCheckedChangeListener(remindListener);
    }

    /** The toast of an order that went through. */
    abstract String doneText();

    /**
     * Checks the quantity of a delisting: given, a whole number, and at most the largest one
     * when that is known.
     */
    boolean delistCountFits(String max) {
        String count = countEdit.getText().toString().trim();
        // An empty quantity gets its own message before the whole-number check runs.
        if ("".equals(count)) {
            DialogToastUtils.showCenterToast("请输入摘牌数量", this);
            return false;
        }
        if (!CommonUtils.isPositiveInteger(count)) {
            DialogToastUtils.showCenterToast("摘牌数量必须为正整数", this);
            return false;
        }
        // The upper bound applies only when max is itself a positive integer. For example, count
        // "5" with max "" passes, while count "5" with max "3" is refused.
        if (CommonUtils.isPositiveInteger(max) && Long.parseLong(count) > Long.parseLong(max)) {
            DialogToastUtils.showCenterToast("摘牌数量不能超过最大可摘数量" + max, this);
            return false;
        }
        return true;
    }

    /** Checks the quantity of a buyback: a whole number of lots, at most those held. */
    boolean buybackCountFits(String held) {
        String count = countEdit.getText().toString().trim();
        if (!CommonUtils.isPositiveInteger(count)) {
            DialogToastUtils.showCenterToast("回购数量必须为正整数", this);
            return false;
        }
        // Unlike max in the delisting check, held is parsed without a check first, so it must hold
        // a number. For example, count "7" with held "5" is refused, and "5" passes.
        if (Long.parseLong(count) > Long.parseLong(held)) {
            DialogToastUtils.showCenterToast("回购数量不能超过持牌数量" + held, this);
            return false;
        }
        return true;
    }

    /**
     * Checks the options of a market order: a price difference when one is asked for and, when
     * reverse delisting is on, its quantity (a buyback's; fanshouEdit is null for a delisting).
     */
    boolean optionsFit(boolean isDiff, EditText diffEdit, boolean isFanshou, EditText fanshouEdit) {
        // Each field is read only when its flag is on, so diffEdit or fanshouEdit may be null
        // whenever its flag is false.
        if (isDiff && !CommonUtils.isNumeric(diffEdit.getText().toString().trim())) {
            DialogToastUtils.showCenterToast("请输入正确的点差", this);
            return false;
        }
        if (isFanshou && !CommonUtils.isPositiveInteger(fanshouEdit.getText().toString().trim())) {
            DialogToastUtils.showCenterToast("反手摘牌数量必须为正整数", this);
            return false;
        }
        return true;
    }

    /** A reply that came: that of the order unless a screen asks for more. */
    @Override
    void onReply(byte[] response, int token) {
        // Every reply is read as an order status whatever its token. A screen that sends other
        // kinds of requests must override this method.
        orderReply(ResponseParser.parseStatus(response));
    }

    /** Closes the screen with RESULT_OK after the done toast, or shows why the order was refused. */
    void orderReply(BaseResponse reply) {
        if (reply.getCode() == 0) {
            DialogToastUtils.showCenterToast(doneText(), this);
            // RESULT_OK tells the screen that opened this one that the order went through.
            setResult(RESULT_OK);
            finish();
        } else {
            DialogToastUtils.showCenterToast(reply.getErrorMessage(), this);
        }
    }
}
