/*
 * Builds and shows the trade confirmation dialogs. Each public method inflates its own layout,
 * fills its labels from the order data passed in, and hands the view to getAlertDialog.
 * getAlertDialog shows the dialog and wires both the cancel and confirm labels to the one listener
 * the caller supplies. Because a single listener serves both labels, the caller tells them apart
 * by the clicked view's id. Each method returns the shown dialog so the caller can dismiss it
 * later.
 */
package com.dx168.epmyg.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.MarketConfirmSubmit;

/**
 * All members are static; Constants is implemented only to inherit its shared values.
 */
public class DialogUtils implements Constants {

    /**
     * Values for the do_type argument. Only OPEN_TYPE_BUY_LONG is tested, so any other value,
     * including OPEN_TYPE_BUY_SHORT, renders the short direction in green.
     */
    public static final int OPEN_TYPE_BUY_LONG = 0;
    public static final int OPEN_TYPE_BUY_SHORT = 1;

    /**
     * 显示市价交易买入/卖出确认对话框
     *
     */
    public static AlertDialog showMarketDialog(Context context, View.OnClickListener dialogClick,
                                               MarketConfirmSubmit submitData, int do_type,String open_type) {

        try {
            View view = View.inflate(context, R.layout.buydialog_confirm, null);
            TextView type = (TextView) view.findViewById(R.id.type);
            TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
            TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
            TextView orientation = (TextView) view.findViewById(R.id.orientation);
            TextView current_price = (TextView) view.findViewById(R.id.current_price);
            TextView position_weight = (TextView) view.findViewById(R.id.position_weight);
            TextView ensure_money = (TextView) view.findViewById(R.id.ensure_money);

            // Only these three category ids get a product name. For any other id, including null,
            // the type label keeps whatever text the layout gives it.
            if (TextUtils.equals(open_type,"PMEC.GDAG")) type.setText("粤贵银");
            else if (TextUtils.equals(open_type,"PMEC.GDPD")) type.setText("粤贵钯");
            else if (TextUtils.equals(open_type,"PMEC.GDPT")) type.setText("粤贵铂");

            if (do_type == OPEN_TYPE_BUY_LONG) {
                orientation.setText("多");
                orientation.setTextColor(Color.RED);
            } else {
                orientation.setText("空");
                orientation.setTextColor(Color.GREEN);
            }

            // With null submitData the price, weight and margin labels keep their layout text, but
            // the dialog is still shown.
            if (submitData != null) {
                // The price goes through FormatUtil with pattern "0". The weight is printed as it
                // is with a unit suffix, and prepareMoney is already a string.
                current_price.setText(FormatUtil.double2Str(submitData.currentPrice,"0",null));
                position_weight.setText(submitData.weight + "千克");
                ensure_money.setText(submitData.prepareMoney);
            }
            return getAlertDialog(context, dialogClick, view, dialog_cancel, dialog_confirm);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            try {
                return null;
            } catch (WindowManager.BadTokenException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 显示限价做多/做空交易买入/卖出确认对话框
     */
    public static AlertDialog showLimitDialog(Context context, View.OnClickListener dialogClick,
                                              LimitPriceSubmit submitData, int do_type,String open_type) {

        View view = View.inflate(context, R.layout.limitprice_dialog_confirm, null);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        TextView orientation = (TextView) view.findViewById(R.id.orientation);
        TextView limit_price = (TextView) view.findViewById(R.id.limit_price);
        TextView position_weight = (TextView) view.findViewById(R.id.position_weight);
        TextView ensure_money = (TextView) view.findViewById(R.id.ensure_money);
        TextView stoploss_price = (TextView) view.findViewById(R.id.stoploss_price);
        TextView stopwin_price = (TextView) view.findViewById(R.id.stopwin_price);

        // Unlike showMarketDialog, the product name comes from TradeUtil, and prices and weight
        // are formatted per category by passing open_type to FormatUtil.
        type.setText(TradeUtil.getProductNameByCategoryId(open_type));

        if (do_type == OPEN_TYPE_BUY_LONG) {
            orientation.setText("多");
            orientation.setTextColor(Color.RED);
        } else {
            orientation.setText("空");
            orientation.setTextColor(Color.GREEN);
        }

        if (submitData != null) {
            limit_price.setText(FormatUtil.formatPrice(submitData.limitPrice,open_type,null));
            position_weight.setText(FormatUtil.formatWeight(submitData.weight,open_type,null) + "千克");
            ensure_money.setText(submitData.prepareMoney);
            // A zero stop price is shown as "--" rather than formatted. For example, stopLossPrice
            // 0 displays "--", while 3850 is formatted for the category.
            if (submitData.stopLossPrice == 0) stoploss_price.setText("--");
            else stoploss_price.setText(FormatUtil.formatPrice(
                    submitData.stopLossPrice,open_type,null));
            if (submitData.stopWinPrice == 0) stopwin_price.setText("--");
            else stopwin_price.setText(FormatUtil.formatPrice(
                    submitData.stopWinPrice,open_type,null));
        }
        AlertDialog show = getAlertDialog(context, dialogClick, view, dialog_cancel, dialog_confirm);
        return show;
    }

    /**
     * 显示限价卖出确认对话框
     */
    public static AlertDialog showLimitSellDialog(Context context,String stopLost,String stopWin,
                                                  View.OnClickListener dialogClick) {
        // stopLost and stopWin are shown verbatim, so the caller formats them beforehand.
        View view = View.inflate(context, R.layout.limit_sell_dialog_confir, null);
        TextView tv_stopLoss = (TextView) view.findViewById(R.id.tv_stopLoss);
        TextView tv_stopWin = (TextView) view.findViewById(R.id.tv_stopWin);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);

        tv_stopLoss.setText(stopLost);
        tv_stopWin.setText(stopWin);

        AlertDialog show = getAlertDialog(context, dialogClick, view, dialog_cancel, dialog_confirm);
        return show;
    }

    /**
     * Shared by all three dialogs. It builds the dialog from context, shows it with the view, then
     * attaches dialogClick to both labels. This works after show() because the label objects are
     * the ones now inside the dialog.
     */
    private static AlertDialog getAlertDialog(Context context, View.OnClickListener dialogClick, View view, TextView dialog_cancel, TextView dialog_confirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.create().setCanceledOnTouchOutside(true);
        builder.setView(view);
        // builder.show() creates and displays the dialog in one step. This is where an invalid
        // window token raises BadTokenException.
        AlertDialog show = builder.show();
        dialog_cancel.setOnClickListener(dialogClick);
        dialog_confirm.setOnClickListener(dialogClick);
        return show;
    }
}
