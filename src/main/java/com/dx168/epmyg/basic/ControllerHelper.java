/*
 * Base for controllers that act for an activity or fragment. setActivity or setFragment supplies
 * the host. init, onResume, onPause and onDestroy are empty or default hooks for subclasses.
 * findViewById searches the fragment when one is set, otherwise the activity. onDestroy detaches
 * this instance from the shared event, socket, state, trade, quote and HTTP services.
 */
package com.dx168.epmyg.basic;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dx168.epmyg.service.QuoteService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.quote.api.OnCategoryChangedListener;
import com.dx168.quote.api.OnMultipleCategoryChangedListener;
import com.dx168.quote.api.OnQuoteChangedListener;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.ygsocket.YGFacade;
import com.zhy.http.okhttp.OkHttpUtils;

public abstract class ControllerHelper implements Constants {

    /**
     * Bound to the looper of the thread that constructs the controller.
     */
    protected Handler mHandler = new Handler();
    protected BaseActivity mActivity;
    protected BaseFragment mFragment;

    public ControllerHelper() {
    }

    public void init() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {
        // A null token removes every pending callback and message, so delayed tasks do not run
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);

        EventEmitter.getDefault().unregister(this);
        YGFacade.getInstance().unsubscribe(this);
        StateManager.getInstance().removeByGroup(this);
        TradeService.getInstance().unregister(this);
        WPBFacade.getInstance().unregisterNotify(this);
        // Each quote listener is removed only if this subclass implements that interface, because
        // each unregister method takes the typed listener.
        if (this instanceof OnMultipleCategoryChangedListener) {
            QuoteService.getInstance().unregisterOnMultipleCategoryChangedListener((OnMultipleCategoryChangedListener) this);
        }
        if (this instanceof OnCategoryChangedListener) {
            QuoteService.getInstance().unregisterOnCategoryChangedListener((OnCategoryChangedListener) this);
        }
        if (this instanceof OnQuoteChangedListener) {
            QuoteService.getInstance().unregisterOnQuoteChangedListener((OnQuoteChangedListener) this);
        }

        // Cancels HTTP requests tagged with this controller.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    public void setFragment(BaseFragment baseFragment) {
        this.mFragment = baseFragment;
        // The activity comes from the fragment, so this must be called while the fragment is
        // attached, or getActivity yields null.
        mActivity = (BaseActivity) baseFragment.getActivity();
    }

    public void setActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public View findViewById(int resId) {
        if (mFragment != null) {
            return mFragment.findViewById(resId);
        } else {
            return mActivity.findViewById(resId);
        }
    }

}
