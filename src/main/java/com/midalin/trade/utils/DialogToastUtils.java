/*
 * Builds the app's custom dialogs and toasts. The button dialogs create an AlertDialog, show it
 * and swap in a custom layout with or without a title. They size the window to 80% of the display
 * width, block back-press and outside-tap cancelling, and bind text and the caller's listeners to
 * fixed view IDs; nothing here dismisses a dialog, so a listener must do that itself. The toast
 * helpers wrap Toast.makeText, one with a centered custom view and one with a styled warning text.
 */
package com.midalin.trade.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.trade.R;

public class DialogToastUtils {
    /**
     * Shows a non-cancelable dialog from the progress layout and returns it already showing; back
     * press cannot close it, so the caller must keep the returned dialog and dismiss it.
     */
    public static AlertDialog createProgressDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView, here and in the helpers below, because AlertDialog
        // installs its own layout when first shown; content set earlier would be replaced.
        dialog.show();
        dialog.setCancelable(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.v3_utils_dialog_progress, null);
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        return dialog;
    }

    /**
     * Resource-ID variant: the title, content and button labels are all string resource IDs. A
     * titleRes of 0 or less selects the untitled layout, so 0 means no title.
     */
    public static AlertDialog showTwoButtonResDialog(Context context, int titleRes, int contentRes,
            int leftButtonRes, OnClickListener leftBtnListener,
            int rightButtonRes, OnClickListener rightBtnListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window;
        if (titleRes > 0) {
            window = dialog.getWindow();
            window.setContentView(R.layout.v3_utils_dialog_with_title);
            ((TextView) dialog.getWindow().findViewById(R.id.txtview_title)).setText(titleRes);
            ((TextView) dialog.getWindow().findViewById(R.id.txtview_title)).getPaint().setFakeBoldText(true);
        } else {
            window = dialog.getWindow();
            window.setContentView(R.layout.v3_utils_dialog_no_title);
        }
        int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        LayoutParams p = dialog.getWindow().getAttributes();
        // Example: a 1080 px wide display gives 1080 * 0.8 = 864 px; the int cast drops any
        // fraction.
        p.width = (int) (((double) width) * 0.8d);
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.getWindow().findViewById(R.id.txtview_content)).setText(contentRes);
        ((Button) dialog.getWindow().findViewById(R.id.btn_left)).setText(leftButtonRes);
        ((Button) dialog.getWindow().findViewById(R.id.btn_left)).setOnClickListener(leftBtnListener);
        ((Button) dialog.getWindow().findViewById(R.id.btn_right)).setText(rightButtonRes);
        ((Button) dialog.getWindow().findViewById(R.id.btn_right)).setOnClickListener(rightBtnListener);
        return dialog;
    }

    /**
     * Single-button variant that takes the content as a String. When titleRes is positive the
     * title is set but not bolded, unlike in the two-button helpers.
     */
    public static AlertDialog showSingleButtonDialog(Context context, int titleRes, String contentRes,
            int singleButtonRes, OnClickListener leftBtnListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // This helper sets the cancel flags before show() and the others set them after; in both
        // cases back press and outside taps do not close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window;
        if (titleRes > 0) {
            window = dialog.getWindow();
            window.setContentView(R.layout.v3_utils_dialog_single_with_title);
            ((TextView) dialog.getWindow().findViewById(R.id.txtview_title)).setText(titleRes);
        } else {
            window = dialog.getWindow();
            window.setContentView(R.layout.v3_utils_dialog_single_no_title);
        }
        int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (((double) width) * 0.8d);
        dialog.getWindow().setAttributes(p);
        ((TextView) dialog.getWindow().findViewById(R.id.txtview_content)).setText(contentRes);
        ((Button) dialog.getWindow().findViewById(R.id.btn_single)).setText(singleButtonRes);
        ((Button) dialog.getWindow().findViewById(R.id.btn_single)).setOnClickListener(leftBtnListener);
        return dialog;
    }

    /**
     * Same as the resource variant except that the content is a String; the title and button
     * labels are still resource IDs.
     */
    public static AlertDialog showTwoButtonDialog(Context context, int titleRes, String contentRes,
            int leftButtonRes, OnClickListener leftBtnListener,
            int rightButtonRes, OnClickListener rightBtnListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window;
        if (titleRes > 0) {
            window = dialog.getWindow();
            window.setContentView(R.layout.v3_utils_dialog_with_title);
            ((TextView) dialog.getWindow().findViewById(R.id.txtview_title)).setText(titleRes);
            ((TextView) dialog.getWindow().findViewById(R.id.txtview_title)).getPaint().setFakeBoldText(true);
        } else {
            window = dialog.getWindow();
            window.setContentView(R.layout.v3_utils_dialog_no_title);
        }
        int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (((double) width) * 0.8d);
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.getWindow().findViewById(R.id.txtview_content)).setText(contentRes);
        ((Button) dialog.getWindow().findViewById(R.id.btn_left)).setText(leftButtonRes);
        ((Button) dialog.getWindow().findViewById(R.id.btn_left)).setOnClickListener(leftBtnListener);
        ((Button) dialog.getWindow().findViewById(R.id.btn_right)).setText(rightButtonRes);
        ((Button) dialog.getWindow().findViewById(R.id.btn_right)).setOnClickListener(rightBtnListener);
        return dialog;
    }

    /**
     * All-text variant: the title, content and labels are Strings. A null or empty title selects
     * the untitled layout, so the title test is on the text rather than on a positive ID.
     */
    public static AlertDialog showTwoButtonTextDialog(Context context, String titleText, String content,
            String leftBtnText, OnClickListener leftBtnListener,
            String rightBtnText, OnClickListener rightBtnListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window;
        if (TextUtils.isEmpty(titleText)) {
            window = dialog.getWindow();
            window.setContentView(R.layout.v3_utils_dialog_no_title);
        } else {
            window = dialog.getWindow();
            window.setContentView(R.layout.v3_utils_dialog_with_title);
            ((TextView) dialog.getWindow().findViewById(R.id.txtview_title)).setText(titleText);
            ((TextView) dialog.getWindow().findViewById(R.id.txtview_title)).getPaint().setFakeBoldText(true);
        }
        int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (((double) width) * 0.8d);
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.getWindow().findViewById(R.id.txtview_content)).setText(content);
        ((Button) dialog.getWindow().findViewById(R.id.btn_left)).setText(leftBtnText);
        ((Button) dialog.getWindow().findViewById(R.id.btn_left)).setOnClickListener(leftBtnListener);
        ((Button) dialog.getWindow().findViewById(R.id.btn_right)).setText(rightBtnText);
        ((Button) dialog.getWindow().findViewById(R.id.btn_right)).setOnClickListener(rightBtnListener);
        return dialog;
    }

    /**
     * Resolves the string resource first; an unknown ID makes getString throw
     * Resources.NotFoundException.
     */
    public static void showToastRes(Context context, int res) {
        Toast.makeText(context, context.getString(res), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Centered toast: the inflated layout's TextView shows the message, and setView replaces the
     * toast's default view.
     */
    public static void showCenterToast(String msg, Context context) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.v3_toast, null);
        TextView context1 = (TextView) view.findViewById(R.id.context);
        context1.setText(msg);
        toast.setView(view);
        // 17 is Gravity.CENTER, so the toast sits in the middle of the screen with no offset.
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    /**
     * duration goes straight to makeText, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * rather than milliseconds.
     */
    public static void showToastWithDuration(String str, Context context, int duration) {
        Toast.makeText(context, str, duration).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same short toast as showShortToast, with the message and context in the opposite order.
     */
    public static void showShortToastReversed(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the styled text from buildWarningMessage as a short toast.
     */
    public static void showWarningToast(Context context, String str) {
        Toast.makeText(context, buildWarningMessage(context, str), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a fixed title in bold italic at 20dp, a blank line, then the message at 16dp, all in
     * one colour. The spans on ss are lost when ss is concatenated into a String, which is why the
     * same spans are applied again to span2 over the title range.
     */
    private static CharSequence buildWarningMessage(Context context, String msg) {
        // -1 is the ARGB int for opaque white.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(-1);
        AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 20.0f));
        AbsoluteSizeSpan msgSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 16.0f));
        StyleSpan span = new StyleSpan(3);
        SpannableString ss = new SpannableString("预警提示");
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a span does
        // not take its style.
        ss.setSpan(colorSpan, 0, "预警提示".length(), 33);
        ss.setSpan(titleSizeSpan, 0, "预警提示".length(), 33);
        ss.setSpan(span, 0, "预警提示".length(), 33);
        String msgStr = ss + "\n\n" + msg;
        SpannableString span2 = new SpannableString(msgStr);
        span2.setSpan(colorSpan, 0, msgStr.length(), 33);
        // Example with the message "ok": the total length is 4 + 2 + 2 = 8, so the title spans
        // cover 0 to 4 and the 16dp span covers 4 to 8, which holds the two newlines and "ok".
        span2.setSpan(titleSizeSpan, 0, ss.length(), 33);
        span2.setSpan(span, 0, ss.length(), 33);
        span2.setSpan(msgSizeSpan, ss.length(), msgStr.length(), 33);
        return span2;
    }

    /**
     * showToast with the arguments in (text, context) order.
     */
    public static void showToast(String str, Context context) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * A titled confirmation with two buttons, the same as showTwoButtonDialog.
     */
    public static AlertDialog showConfirmDialog(Context context, int titleRes, String content,
            int leftButtonRes, OnClickListener leftBtnListener,
            int rightButtonRes, OnClickListener rightBtnListener) {
        return showTwoButtonDialog(context, titleRes, content, leftButtonRes, leftBtnListener,
                rightButtonRes, rightBtnListener);
    }
}
