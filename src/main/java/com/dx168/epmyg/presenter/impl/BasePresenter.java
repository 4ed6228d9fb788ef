/*
 * Base for presenters that ties each instance to its host's lifecycle. The constructors create a
 * main-thread Handler and register the presenter with the activity, and also with the fragment
 * when there is one. destroy then drops every callback, subscription and pending request keyed by
 * this presenter across the event, quote, socket, state and trade services.
 */
package com.dx168.epmyg.presenter.impl;

import android.os.Handler;

import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.presenter.IBaseView;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.YGFacade;

public class BasePresenter {
    /**
     * Runnables posted here run on the activity's main looper. Subclasses use it to hand quote and
     * asset callbacks to views.
     */
    protected Handler handler;

    public BasePresenter(IBaseView baseView) {
        handler = new Handler(baseView.getBaseActivity().getMainLooper());
        baseView.getBaseActivity().addPresenter(this);
        // A view that is itself a BaseFragment is also registered with that fragment, so either
        // host can trigger destroy.
        if (baseView instanceof BaseFragment){
            ((BaseFragment)baseView).addPresenter(this);
        }
    }

    public BasePresenter(BaseFragment fragment,IBaseView baseView) {
        handler = new Handler(baseView.getBaseActivity().getMainLooper());
        baseView.getBaseActivity().addPresenter(this);
        fragment.addPresenter(this);
    }

    /**
     * presenter销毁时清除所有事件和订阅
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        EventEmitter.getDefault().unregister(this);
        //  清除所有通过QuoteProvider进行的行情订阅
        QuoteProvider.getInstance().destroy(this);
        // 清除 通过YGFacade订阅的所有请求
        YGFacade.getInstance().unsubscribe(this);
        // 取消通过YGFacade发起的请求
        YGFacade.getInstance().cancel(this);
        // 清除所有 订阅的打开关闭连接的回调
        YGStateManager.getInstance().removeByGroup(this);
        // 清除通过TradeService注册的回调
        TradeService.getInstance().unregister(this);
        // 清除所有handler的message
        handler.removeCallbacksAndMessages(null);
    }
}
