/*
 * Base fragment that drives attached ControllerHelpers through its own lifecycle and releases Rx
 * subscribers when its view goes away. Helpers receive setFragment and init in onActivityCreated,
 * then onResume, onPause and finally onDestroy from onDestroyView. Subscribers registered through
 * addSubscriber are unsubscribed in onDestroyView, and any DXSubscriber handler has its posted
 * callbacks cleared. Activity launches pass through ActivityCheckerManager, which may take them
 * over, and several callbacks report to the NetworkBench tracing agent.
 */
package com.dx168.framework.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dx168.framework.activitychecker.ActivityCheckerManager;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;

@NBSInstrumented
public class DXFragment extends Fragment implements View.OnClickListener{
    /**
     * Holds the runtime subclass's simple name, not this base class's name.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Pairs a registered subscriber with the lifecycle point it was registered for.
     */
    private static class SubscriberWrapper {
        Subscriber subscriber;
        FragmentLifecycle unsubscribeOn;

        public SubscriberWrapper(Subscriber subscriber,FragmentLifecycle unsubscribeOn) {
            this.subscriber = subscriber;
            this.unsubscribeOn = unsubscribeOn;
        }
    }

    private List<ControllerHelper> controllerHelperList = new ArrayList<ControllerHelper>();
    /**
     * A copy-on-write list lets onDestroyView and addSubscriber remove entries while iterating
     * without a ConcurrentModificationException, because each loop walks a snapshot.
     */
    private List<SubscriberWrapper> subscribers = new CopyOnWriteArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment; anything posted to it is
     * dropped in onDestroyView.
     */
    protected Handler mHandler = new Handler();
    /**
     * Set only by obtainContentView, so findViewById throws a NullPointerException until a layout
     * has been inflated through that method.
     */
    protected View mRootView ;

    public DXFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Helpers get the fragment and init only here, once the activity exists; a helper added
        // after this point misses both calls.
        for(ControllerHelper helper: controllerHelperList){
            helper.setFragment(this);
            helper.init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the helpers resume, so subclass refresh logic sees the fragment state first.
        onResumeOrHiddenChanged();

        for(ControllerHelper helper: controllerHelperList){
            helper.onResume();
        }
    }

    @Override
    public void onPause() {
        // The session stop is reported before super.onPause, mirroring onStart, which reports the
        // start before super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),isVisible());
        super.onPause();
        for(ControllerHelper helper: controllerHelperList){
            helper.onPause();
        }
    }

    /**
     * Empty hook called both on resume and on every show/hide change, including when the fragment
     * is being hidden; a subclass can check isHidden to tell the cases apart.
     */
    public void onResumeOrHiddenChanged(){
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onResumeOrHiddenChanged();
    }

    public View obtainContentView(int layoutId) {
        // Inflated with no parent, so the layout's root layout_ attributes are not applied;
        // getActivity must be non-null here.
        mRootView = View.inflate(getActivity(), layoutId, null);
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    public void showShortToast(String message) {
        // Does nothing for a null or empty message or when the fragment is detached.
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showShortToast(int message) {
        showShortToast(getString(message));
    }

    public void showLongToast(String message) {
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void showLongToast(int message) {
        showLongToast(getString(message));
    }

    public void showProgress() {
        // The hosting activity must be a DXActivity; any other host makes this cast throw.
        DXActivity dxActivity = (DXActivity) getActivity();
        dxActivity.showProgress();
    }

    public void hideProgress() {
        DXActivity dxActivity = (DXActivity) getActivity();
        dxActivity.hideProgress();
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // The base handler only reports the click to the tracing engine; subclasses supply the
        // actual click behaviour.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        // Both class-based helpers go through the overridden launch methods below, so the checker
        // sees these launches too.
        startActivity(new Intent(getActivity(), clazz));
    }

    public void startActivity(Class<? extends Activity> clazz, int requestCode) {
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        // The checker gets the first look; if it reports an interceptor, the normal launch is
        // skipped.
        boolean hasInterceptor = ActivityCheckerManager.getInstance().startActivityForResult(this, intent, -1);
        if (!hasInterceptor) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same interception as startActivity; only when the checker declines does the launch with
        // requestCode proceed.
        boolean hasInterceptor = ActivityCheckerManager.getInstance().startActivityForResult(this, intent, -1);
        if (!hasInterceptor) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void addControllerHelper(ControllerHelper helper) {
        controllerHelperList.add(helper);
    }

    public void removeControllerHelper(ControllerHelper helper) {
        controllerHelperList.remove(helper);
    }

    @Override
    public void onDestroyView() {
        // Helpers are destroyed but stay in the list.
        for (ControllerHelper helper: controllerHelperList) {
            destroyControllerHelper(helper);
        }

        // Each subscriber is unsubscribed, and a DXSubscriber's handler is emptied so that onNext
        // work already posted to it cannot reach the destroyed view; the entry is then dropped.
        for(SubscriberWrapper wrapper: subscribers){
            wrapper.subscriber.unsubscribe();
            Subscriber subscriber = wrapper.subscriber;
            subscriber.unsubscribe();
            if (subscriber instanceof DXSubscriber) {
                Handler handler = ((DXSubscriber)subscriber).getHandler();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            subscribers.remove(wrapper);
        }
        // Drops anything posted to the fragment's own handler so it cannot run against the
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    public void destroyControllerHelper(ControllerHelper helper) {
        // Null helpers are ignored.
        if (helper != null) {
            helper.onDestroy();
        }
    }

    public void hideKeyboard() {
        //关闭软件盘的方法

        if ( getActivity().getWindow().getAttributes().softInputMode ==
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN ) {
            return ;
        }

        // A focused view is needed to supply the window token; with no focus, nothing is hidden.
        if ( getActivity().getCurrentFocus() != null  ) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( getActivity().getCurrentFocus().getWindowToken() ,
                    InputMethodManager.HIDE_NOT_ALWAYS );
        }

    }

    /**
     * Registrations already unsubscribed are pruned before the new one is added, so finished
     * requests do not pile up; the lock serializes concurrent adds.
     */
    public void addSubscriber(Subscriber subscriber,FragmentLifecycle unsubscribeOn) {
        synchronized (subscribers) {
            for (SubscriberWrapper wrapper: subscribers) {
                if (wrapper.subscriber.isUnsubscribed()) {
                    subscribers.remove(wrapper);
                }
            }
            subscribers.add(new SubscriberWrapper(subscriber,unsubscribeOn));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing for this fragment starts at creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onStart() {
        // The session start is reported before super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();

    }


}
