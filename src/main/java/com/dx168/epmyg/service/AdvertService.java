/*
 * Loads advert data for the current user and hands one result to every subscriber that asked while
 * a request was pending. Each loadData call cancels the previous request, queues its subscriber
 * and starts a new request bound to the activity passed to init, so init must come first.
 */
package com.dx168.epmyg.service;

import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.dxrpc.RetryWhenNetworkException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;

public class AdvertService
{
    private static final AdvertService defaultInstance = new AdvertService();

    private BaseActivity mActivity;
    /**
     * Pending callers. The list is cleared only after a non-null successful response, so after a
     * failure they stay queued for the next load.
     */
    private final List<DXSubscriber> subscribers = new ArrayList<>();
    private Subscription loaddata_subscription;

    public static AdvertService getDefault()
    {
        return defaultInstance;
    }

    public void init(BaseActivity baseActivity)
    {
        this.mActivity = baseActivity;
    }

    public void loadData(final DXSubscriber subscriber)
    {
        // Assumes LoginUser.get() returns non-null; the token is read from it again below.
        final int userType = LoginUser.get().getUserType();
        if (loaddata_subscription != null)
        {
            // Only the latest request stays subscribed; callers queued for an earlier request
            // still receive the new result through the shared list.
            loaddata_subscription.unsubscribe();
        }
        if (subscriber != null)
        {
            subscribers.add(subscriber);
        }
        loaddata_subscription = DX168API.get().getAdvert(LoginUser.get().getToken(), userType)
                .retryWhen(new RetryWhenNetworkException(Integer.MAX_VALUE, 10000L))
                .lift(new BindActivityOperator<>(mActivity))
                .subscribe(new DXSubscriber<JSONObject>()
                {
                    @Override
                    public void onSuccess(Response<JSONObject> data)
                    {
                        if (data != null)
                        {
                            for (DXSubscriber subscriber : subscribers)
                            {
                                subscriber.onSuccess(data);
                            }
                            // Cleared after the callbacks run, so each registration is notified
                            // once; a subscriber added twice is notified twice.
                            subscribers.clear();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e)
                    {

                    }
                });
    }
}
