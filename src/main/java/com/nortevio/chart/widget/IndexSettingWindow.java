/*
 * A full-width popup that shows an adapter-supplied settings view and closes itself when that
 * adapter reports confirm or cancel. The constructor refreshes the adapter's values from config,
 * moves its view into this window and registers the window as observer. Each confirm or cancel
 * callback unregisters before dismissing, so a dismissed window gets no further callbacks.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.logutil.YtxLog;

/**
 * 指标设置窗口
 * 1 点击确认或取消后由此窗口自行隐藏
 * 2 创建窗口时调用updateIndexValuesFromConfig刷新数据
 */
public class IndexSettingWindow extends PopupWindow implements IndexSettingBaseAdapter.IndexSettingObserver {
    private static final String TAG = "IndexSettingWindow";
    private Context context;

    @Override
    public void onConfirmClicked(IndexSettingBaseAdapter indexSettingAdapter) {
        Log.d(TAG, "===click confirm in IndexSettingWindow===");
        indexSettingAdapter.unregisterObserver(this);
        dismiss();
    }

    @Override
    public void onCancelClicked(IndexSettingBaseAdapter indexSettingAdapter) {
        indexSettingAdapter.unregisterObserver(this);
        dismiss();
    }

    public IndexSettingWindow(Context context, IndexSettingBaseAdapter indexSettingAdapter) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        indexSettingAdapter.updateIndexValuesFromConfig();
        View settingView = indexSettingAdapter.getView();
        // A view can have only one parent, so the adapter's view is detached from any earlier
        // container before it becomes this window's content. A failure here is logged and
        // construction continues.
        removeFromParen(settingView);
        setContentView(settingView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        indexSettingAdapter.registerObserver(this);
    }

    private void removeFromParen(View settingView) {
        try {
            if (settingView.getParent() != null)
                ((ViewGroup) settingView.getParent()).removeView(settingView);
        } catch (Exception e) {
            YtxLog.e(TAG, e);
        }
    }

    public void showAtLocation(View parent) {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // If the device lacks either a hardware back key or a home key, the content gets 48dp of
        // bottom padding.
        if (! hasBackKey || ! hasHomeKey) {
            getContentView().setPadding(0, 0, 0, (int) DeviceUtil.dp2px(context.getResources(), 48));
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int windowHeight = size.y;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The height is still WRAP_CONTENT, a negative constant, from the constructor, so it is
        // replaced by the space from the parent's top to the display bottom. For example, a 1920
        // px display with the parent at y 600 gives 1320.
        int height = getHeight();
        if (height < (windowHeight - location[1])) {
            setHeight(windowHeight - location[1]);
        }
        // The popup's top-left corner goes at the parent's own screen position, so it covers the
        // parent and everything below it.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
    }
}
