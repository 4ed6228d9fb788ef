/*
 * Serves as the base for the app's screens. It keeps a static stack of live screens, shows the
 * in-app top notice while its window has focus, drives registered controller helpers and
 * presenters through the lifecycle, and switches layouts between loading, content and error views.
 * onCreate pushes the screen onto the stack and, except on the splash screen, runs app init and
 * listens for the NOTICE event. onDestroy pops the screen and releases everything registered
 * against it. Subclasses call setContentView(int) before using the state-view methods, and call
 * addControllerHelper before the first onStart if a helper is to be bound.
 */
package com.dx168.epmyg.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.activity.SplashActivity;
import com.dx168.epmyg.presenter.IBaseView;
import com.dx168.epmyg.presenter.impl.BasePresenter;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.epmyg.view.TitleView;
import com.dx168.framework.app.DXActivity;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.YGFacade;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends DXActivity implements Constants, IBaseView {

    protected View loadingView;

    protected View contentView;

    protected View emptyView;

    protected View errorView;

    private TitleView mTitleView;

    public SVProgressHUD svProgressHUD;

    public static final String KEY_NOTICE = "notice";

    /**
     * Presenters added through addPresenter are each destroyed in onDestroy, and one that throws
     * does not stop the others.
     */
    private final List<BasePresenter> presenterList = new ArrayList<>();

    /**
     * Read in onCreate from the launching Intent's "open_type" extra, and 0 when the extra is
     * absent.
     */
    protected int openType;

    protected AlertView alertView;

    /**
     * The screens that are alive, in the order they were created; the last one is on top.
     */
    protected static final List<BaseActivity> activityStack = new ArrayList<>();

    /**
     * The app's controllers of this screen: bound and initialised on the first start, then told of
     * each resume, pause and the destroy.
     */
    private final List<ControllerHelper> controllerHelpers = new ArrayList<>();
    /**
     * Set on the first onStart, so helpers are bound and initialised once and not again each time
     * the screen returns from the background.
     */
    private boolean controllerHelpersInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
        Logger.d("Activity", getClass().getName() + " onCreate()");
        openType = getIntent().getIntExtra("open_type", 0);
        // The splash screen skips app init and NOTICE listening, while every other screen runs
        // YGApp init on each create.
        if (!(this instanceof SplashActivity)) {
            YGApp.getInstance().init();
            EventEmitter.getDefault().register(this, YGEvent.NOTICE, onBaseEventListener);

        }
    }

    /**
     * After inflating, looks up the four optional state views by their fixed ids; a missing id
     * leaves its field null, and the state methods below skip null views.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        loadingView = findViewById(R.id.view_loading);
        contentView = findViewById(R.id.view_content);
        emptyView = findViewById(R.id.view_empty);
        errorView = findViewById(R.id.view_error);
        if (getTitleView() != null) {
            getTitleView().setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus shows the pending top notice; losing focus closes it and calls remove on
        // NoticeManager.
        if (hasFocus) {
            showTopNotice();
        } else {
            closeTopNotice();
        }
    }

    private void showTopNotice() {
        // Only the screen that AndroidUtil reports as current shows the notice, so background
        // screens that also receive NOTICE stay silent.
        if (AndroidUtil.isCurrentActivity(this, getClass().getName())) {
            NoticeManager.getInstance().showTopNotice(this);
        }
    }

    private void closeTopNotice() {
        NoticeManager.getInstance().closeTopNotice();
        NoticeManager.getInstance().remove();
    }

    /**
     * Registered in onCreate for every non-splash screen and dropped by unregister(this) in
     * onDestroy.
     */
    private EventEmitter.OnEventListener onBaseEventListener = new EventEmitter.OnEventListener() {
        @Override
        public void onEvent(EventEmitter.EventKey eventKey, Object o) {
            if (eventKey == YGEvent.NOTICE) {
                showTopNotice();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // A helper added after the first onStart never gets setActivity or init, yet it still
        // receives resume, pause and destroy.
        if (!controllerHelpersInit) {
            controllerHelpersInit = true;
            for (ControllerHelper helper : controllerHelpers) {
                helper.setActivity(this);
                helper.init();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        for (ControllerHelper helper : controllerHelpers) {
            helper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        for (ControllerHelper helper : controllerHelpers) {
            helper.onPause();
        }
    }

    public void addControllerHelper(ControllerHelper helper) {
        controllerHelpers.add(helper);
    }

    /**
     * Finds the title lazily and caches it; until a layout containing view_title is set it returns
     * null and tries again on the next call.
     */
    public TitleView getTitleView() {
        if (mTitleView == null) {
            mTitleView = (TitleView) findViewById(R.id.view_title);
        }
        return mTitleView;
    }

    /**
     * Returns true when the back press was used to close the title's array view or the alert, with
     * the array view taking precedence when both are open. A false result lets the key go on to
     * super. isSystem is true when the call comes from the hardware key.
     */
    protected boolean onBack(boolean isSystem) {
        if ((getTitleView() != null && getTitleView().isTitleArrayViewShowing())
                || (alertView != null && alertView.isShowing())) {
            if (getTitleView() != null && getTitleView().isTitleArrayViewShowing()) {
                getTitleView().closeTitleArrayView();
            } else {
                alertView.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * 标题栏右侧按钮点击回调，子类可重写
     */
    protected void onRightClick() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up, and a consumed onBack keeps the event from reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBack(true)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    /**
     * When the layout has a loading view, this swaps the content and error views out for it;
     * otherwise it falls back to the SVProgressHUD overlay, which is created on first use.
     */
    public void showProgress() {
        if (loadingView == null && svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(this);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        } else {
            if (svProgressHUD == null) {
                svProgressHUD = new SVProgressHUD(this);
            }
            svProgressHUD.show();
        }
    }

    /**
     * Dismisses the HUD if one exists and, when a loading view is present, returns to the content
     * view; the loading view becomes INVISIBLE, not GONE, so it keeps its space.
     */
    public void hideProgress() {
        if (svProgressHUD != null) {
            svProgressHUD.dismiss();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the loading and content views as INVISIBLE and shows the error view; each step skips a
     * view the layout lacks.
     */
    public void showErrorView() {
        if (svProgressHUD != null) {
            svProgressHUD.dismiss();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always uses the HUD overlay, even when the layout has a loading view.
     */
    public void showLoadingDialog() {
        if (svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(this);
        }
        svProgressHUD.show();
    }

    public void hideLoadingDialog() {
        if (svProgressHUD != null) {
            svProgressHUD.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        // Popped first, so that getTopActivity and pop2activity no longer see a screen that is
        // being destroyed.
        activityStack.remove(this);
        // All releases share one try, so a throw skips the steps after it but still reaches
        // super.onDestroy; presenter destroys have their own inner try.
        try {
            EventEmitter.getDefault().unregister(this);

            QuoteProvider.getInstance().destroy(this);
            YGFacade.getInstance().unsubscribe(this);
            YGFacade.getInstance().cancel(this);
            YGStateManager.getInstance().removeByGroup(this);
            TradeService.getInstance().unregister(this);
            for (ControllerHelper helper : controllerHelpers) {
                helper.onDestroy();
            }

            for (BasePresenter presenter : presenterList) {
                try {
                    presenter.destroy();
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {

        }
        super.onDestroy();
    }

    /**
     * Finishes the screens above this one, so that it is on top again.
     */
    public static void pop2activity(BaseActivity activity) {
        // Walks down from the top, finishing screens until it meets the given one; with stack [A,
        // B, C], pop2activity(A) finishes C and then B. If the screen is not in the stack, every
        // screen is finished. Entries leave the stack later, in each screen's own onDestroy.
        for (int i = activityStack.size() - 1; i >= 0 && activityStack.get(i) != activity; i--) {
            activityStack.get(i).finish();
        }
    }

    /**
     * The screen on top, or null when none is alive.
     */
    public static BaseActivity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * Removes, in the given transaction, the fragment that the framework restored under this tag
     * after recreation, so that fragments built again do not stack on it.
     */
    protected void removeRestored(FragmentTransaction ft, String tag) {
        Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
        if (old != null) {
            ft.remove(old);
        }
    }

    public void addPresenter(BasePresenter presenter) {
        presenterList.add(presenter);
    }
}
