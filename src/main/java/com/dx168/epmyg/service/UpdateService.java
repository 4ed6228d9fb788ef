/*
 * Sends an app update query and fans its successful result out to every subscriber queued since
 * the last success. init must be called with an activity first, because that activity supplies the
 * version name and channel and the request is bound to it through BindActivityOperator. Each
 * loadData call cancels any request in flight and starts a new one, so queued subscribers are
 * served by whichever request succeeds next.
 */
package com.dx168.epmyg.service;

import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;

public class UpdateService {

    private static final UpdateService defaultInstance = new UpdateService();

    public static UpdateService getDefault() {
        return defaultInstance;
    }

    private BaseActivity mActivity;

    /**
     * Pending subscribers; the list is cleared only after a success, so after a failure they stay
     * queued for the next successful query.
     */
    private final List<DX168Subscriber> subscribers = new ArrayList<>();

    private Subscription subscription;

    public void init(BaseActivity activity) {
        mActivity = activity;
    }

    public void loadData(DX168Subscriber subscriber) {
        // Cancelling the earlier request does not drop its subscribers, since they remain in the
        // list for the new request.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // A null subscriber is allowed and simply starts a fresh query for those already queued.
        if (subscriber != null) {
            subscribers.add(subscriber);
        }

        subscription = DX168API.get().queryUpdate(LoginUser.get().getToken(),
                DeviceUtil.getCurrentVersionName(mActivity),
                YGUtil.getChannel(mActivity))
                .lift(new BindActivityOperator<JSONObject>(mActivity))
                .subscribe(new DX168Subscriber<JSONObject>() {
                    @Override
                    public void onSuccess(int code ,String msg ,JSONObject response) {
                        for(DX168Subscriber subscriber : subscribers) {
                            subscriber.onSuccess(code, msg, response);
                        }
                        // Clearing after delivery ensures that each subscriber receives at most
                        // one result.
                        subscribers.clear();
                    }

                    @Override
                    public void onFailure(Throwable tr) {

                    }
                });
    }
}
