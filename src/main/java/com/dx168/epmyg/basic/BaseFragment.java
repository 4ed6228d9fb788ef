/*
 * Casts the host activity to BaseActivity or FragmentCallBack and forwards loading-dialog calls to
 * it while attached. On onDestroyView it releases everything the fragment registered under itself
 * with the event bus, quote provider, socket facade, state manager and trade service, then
 * destroys the presenters collected through addPresenter. The list is emptied afterwards, so
 * presenters added for a recreated view are tracked afresh.
 */
package com.dx168.epmyg.basic;

import android.os.Bundle;

import com.dx168.epmyg.presenter.IBaseView;
import com.dx168.epmyg.presenter.impl.BasePresenter;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.framework.app.DXFragment;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.YGFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the app's fragments: reaches the hosting BaseActivity and its loading dialog, and
 * releases what the fragment registered, with its presenters, when its view is destroyed.
 */
public class BaseFragment extends DXFragment implements IBaseView {

    /**
     * What a fragment hands back to its host, e.g. the category a tapped quote opens.
     */
    public interface FragmentCallBack {
        void onFragmentCallBack(Bundle bundle);
    }

    private final List<BasePresenter> presenterList = new ArrayList<>();

    @Override
    public BaseActivity getBaseActivity() {
        // Throws ClassCastException when the host isn't a BaseActivity, and returns null once the
        // fragment is detached, as getActivity does.
        return (BaseActivity) getActivity();
    }

    /**
     * The host activity, which must implement FragmentCallBack.
     */
    public FragmentCallBack getFragmentCallBack() {
        return (FragmentCallBack) getActivity();
    }

    /**
     * Presenters added here are destroyed with the fragment's view.
     */
    public void addPresenter(BasePresenter presenter) {
        presenterList.add(presenter);
    }

    public void showLoadingDialog() {
        // Checked because a call can arrive after the fragment has left its activity, when
        // getActivity returns null.
        if (getBaseActivity() != null) {
            getBaseActivity().showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoadingDialog();
        }
    }

    /**
     * Called when a price editor inside the fragment changed its value; the order fragments
     * recompute the stop-loss and take-profit amounts.
     */
    public void changWinLoss() {
    }

    /**
     * The fragments register their listeners and subscriptions, with themselves as the group, when
     * their view is made, so all of them go here, in the order BaseActivity uses on destroy.
     */
    @Override
    public void onDestroyView() {
        try {
            EventEmitter.getDefault().unregister(this);
            QuoteProvider.getInstance().destroy(this);
            YGFacade.getInstance().unsubscribe(this);
            YGFacade.getInstance().cancel(this);
            YGStateManager.getInstance().removeByGroup(this);
            TradeService.getInstance().unregister(this);
            for (BasePresenter presenter : presenterList) {
                // Each presenter has its own try, so one failing destroy doesn't stop the rest.
                try {
                    presenter.destroy();
                } catch (Throwable e) {
                }
            }
            presenterList.clear();
        } catch (Throwable e) {
        }
        // Outside the try, so the framework's own teardown always runs, whatever the releases
        // above throw.
        super.onDestroyView();
    }
}
