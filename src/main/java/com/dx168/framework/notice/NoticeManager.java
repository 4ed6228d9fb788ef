/*
 * Concrete manager that uses a PopupWindow as the frame, anchored at the top of the activity's
 * decor view, and is shared through one lazily created instance. Dismissing the popup for any
 * reason cancels all pending timed dismisses. Because of this, closing one notice never lets its
 * old timer close the next one.
 */
package com.dx168.framework.notice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dx168.framework.R;

/**
 * 单例
 */
public class NoticeManager extends AbstractNoticeManager<PopupWindow> {
    private static NoticeManager instance;

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    @Override
    public PopupWindow createFrame(Activity act) {
        PopupWindow popupWindow = new PopupWindow(act);
        // Fully transparent background, with full width and wrap-content height set below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0x00, 0x00, 0x00)));
        popupWindow.setAnimationStyle(R.style.NoticeAnim);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, including the closeFrame calls the manager makes before
                // it shows the next notice.
                cancel();
            }
        });

        return popupWindow;
    }

    @Override
    public boolean isFrameShowing(PopupWindow popupWindow) {
        return popupWindow.isShowing();
    }

    @Override
    public void closeFrame(PopupWindow popupWindow) {
        popupWindow.dismiss();
    }

    @Override
    public void setFrameContent(PopupWindow popupWindow, View v) {
        popupWindow.setContentView(v);
    }

    @Override
    public void showFrame(PopupWindow popupWindow, Activity act) {
        // A finishing activity, or one without a window, cannot host the popup, so the call is
        // skipped and nothing is shown.
        if (act == null || act.isFinishing()) {
            return;
        }

        if (act.getWindow() == null) {
            return;
        }

        popupWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
}
