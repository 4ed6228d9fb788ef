/*
 * Base for a controller that handles one feature for a DXActivity or DXFragment. The host binds it
 * with setActivity or setFragment, calls init once, and forwards resume, pause and destroy.
 * onDestroy clears pending work on the shared handler and unregisters from the default event
 * emitter, so overrides should call super.
 */
package com.dx168.framework.app;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dx168.framework.utils.EventEmitter;

/**
 * 独立完成单一功能的controller，由Activity或者Fragment来管理
 */
public abstract class ControllerHelper {

    protected DXActivity mActivity;
    protected DXFragment mFragment;
    protected Handler mHandler = new Handler();

    public ControllerHelper() {
    }

    /**
     * 独立且耗时的初始化工作，如：注册eventBus，发布服务等
     */
    public void init() {
    }

    /**
     * onResume回调
     */
    public void onResume() {
    }

    /**
     * onPause回调
     */
    public void onPause() {
    }

    /**
     * onDestroy回调
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        EventEmitter.getDefault().unregister(this);
    }

    /**
     * 绑定到Fragment
     */
    public final void setFragment(DXFragment fragment) {
        mFragment = fragment;
        // The activity is taken from the fragment and cast, so the fragment must be attached to a
        // DXActivity.
        mActivity = (DXActivity) fragment.getActivity();
    }

    /**
     * 绑定到Activity
     */
    public final void setActivity(DXActivity activity) {
        mActivity = activity;
    }

    public Context getContext() {
        if (mActivity != null) {
            return mActivity;
        } else if (mFragment != null) {
            return mFragment.getContext();
        }
        return null;
    }

    /**
     * 查找View
     */
    public View findViewById(int id) {
        // A bound fragment wins over the activity; at least one of the two must be bound before
        // this is called.
        if (mFragment != null) {
            return mFragment.findViewById(id);
        } else {
            return mActivity.findViewById(id);
        }
    }
}
