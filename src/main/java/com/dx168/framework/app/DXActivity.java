/*
 * Base activity that owns feature controllers and Rx subscriptions and ties both to its lifecycle.
 * Controllers added through addControllerHelper are bound and initialized on the first onStart,
 * get resume and pause forwarded, and are destroyed in onDestroy. Subscribers tagged onStop end at
 * onStop; all others end in onDestroy, which ends every subscriber that remains. Launches for a
 * result go through the activity checker manager first. A touch down outside a focused text field
 * hides the soft keyboard.
 */
package com.dx168.framework.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dx168.framework.activitychecker.ActivityCheckerManager;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.utils.EventEmitter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;

/**
 * Activity基类
 */
@NBSInstrumented
public class DXActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Built from the runtime class, so each subclass gets its own simple name as its tag.
     */
    public String TAG = getClass().getSimpleName();

    public static final String KEY_DATA = "data";
    public static final String KEY_OPEN_TYPE = "open_type";

    public static final int OPEN_TYPE_DEFAULT = 0;
    protected int openType;

    protected Handler mHandler = new Handler();

    private List<ControllerHelper> controllerHelperList = new ArrayList<>();
    private boolean isControllerHelperInit = false;
    /**
     * Copy-on-write, so the loops below can remove entries while iterating a snapshot without a
     * ConcurrentModificationException.
     */
    private List<SubscriberWrapper> subscribers = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openType = getIntent().getIntExtra(KEY_OPEN_TYPE, OPEN_TYPE_DEFAULT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ControllerHelper controllerHelper : controllerHelperList) {
            controllerHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        for (ControllerHelper controllerHelper : controllerHelperList) {
            controllerHelper.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Helpers are bound and initialized only on the first start, after onCreate has let
        // subclasses add them; a helper added after that first start is not initialized by this
        // loop.
        if (!isControllerHelperInit) {
            for (ControllerHelper controllerHelper : controllerHelperList) {
                controllerHelper.setActivity(this);
                controllerHelper.init();
            }
            isControllerHelperInit = true;
        }
    }

    @Override
    protected void onStop() {
        hideSoftInput();

        for (SubscriberWrapper wrapper : subscribers) {
            // Only wrappers tagged onStop are ended here; the rest stay until onDestroy.
            if (wrapper.unsubscribeOn == ActivityLifecycle.onStop) {
                wrapper.subscriber.unsubscribe();
                subscribers.remove(wrapper);
            }
        }

        super.onStop();
    }

    @Override
    public void finish() {
        hideSoftInput();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A throw from unregistering or from a helper's onDestroy is swallowed, so subscriber
        // cleanup and super.onDestroy still run; it also skips the helpers after the one that
        // threw.
        try {
            EventEmitter.getDefault().unregister(this);
            for (ControllerHelper controllerHelper : controllerHelperList) {
                destroyControllerHelper(controllerHelper);
            }
        } catch (Throwable e) {
        }

        // Ends every remaining subscriber whatever its tag, and for a DXSubscriber also clears its
        // handler's pending callbacks.
        for (SubscriberWrapper wrapper : subscribers) {
            wrapper.subscriber.unsubscribe();
            Subscriber subscriber = wrapper.subscriber;
            subscriber.unsubscribe();
            if (subscriber instanceof DXSubscriber) {
                Handler handler = ((DXSubscriber) subscriber).getHandler();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            subscribers.remove(wrapper);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 释放ControllerHelper
     */
    public void destroyControllerHelper(ControllerHelper controllerHelper) {
        if (controllerHelper != null) {
            controllerHelper.onDestroy();
        }
    }

    /**
     * 显示短时吐司
     */
    public void showShortToast(String msg) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示短时吐司
     */
    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    /**
     * 显示长时吐司
     */
    public void showLongToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示长时吐司
     */
    public void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    public DXActivity getActivity() {
        return this;
    }

    public DXActivity getContext() {
        return this;
    }

    public void showProgress() {}

    public void hideProgress() {}

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }


    public void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The checker manager sees the launch first; a true result means it was intercepted and no
        // activity is started.
        boolean intercept = ActivityCheckerManager.getInstance().startActivityForResult(this, intent, requestCode);
        if (!intercept) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        boolean intercept = ActivityCheckerManager.getInstance().startActivityForResult(this, intent, requestCode);
        if (!intercept) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the click-tracing enter and exit calls; subclasses that override onClick supply the
        // behaviour.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on touch down only, and the event is always passed on, so the tap still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideSoftInput();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; any other focus, or none, gives false.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Example: a field at window position (100, 200) sized 300 by 50 gives left 100, right
            // 400, top 200, bottom 250. A touch at (50, 220) is outside, so the method returns
            // true. The comparisons are strict, so a touch exactly on a border counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void hideSoftInput() {
        // Compares the whole soft input mode with the hidden-state value, so it returns early only
        // when the mode equals that value exactly.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }

        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Called only when this method has asked the input method manager to hide the
                // keyboard.
                onSoftInputHide();
            }
        }
    }

    public void onSoftInputHide() {
    }

    public void onSoftInputShow() {
    }

    public void addControllerHelper(ControllerHelper controllerHelper) {
        controllerHelperList.add(controllerHelper);
    }

    public void removeControllerHelper(ControllerHelper controllerHelper) {
        controllerHelperList.remove(controllerHelper);
    }

    /**
     * Locks the list, drops wrappers whose subscriber has already unsubscribed, then adds the new
     * one.
     */
    public void addSubscriber(Subscriber subscriber, ActivityLifecycle unsubscribeOn){
        synchronized (subscribers){
            for (SubscriberWrapper wrapper : subscribers) {
                if (wrapper.subscriber.isUnsubscribed()) {
                    subscribers.remove(wrapper);
                }
            }
            subscribers.add(new SubscriberWrapper(subscriber, unsubscribeOn));
        }
    }

    private static class SubscriberWrapper{
        Subscriber subscriber;
        ActivityLifecycle unsubscribeOn;

        public SubscriberWrapper(Subscriber subscriber, ActivityLifecycle unsubscribeOn) {
            this.subscriber = subscriber;
            this.unsubscribeOn = unsubscribeOn;
        }
    }
}
