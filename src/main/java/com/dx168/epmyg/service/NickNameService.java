/*
 * Runs the nickname-change query for the logged-in user and passes the answer to every caller
 * waiting on it. Each loadData cancels the previous request and starts a new one, bound to the
 * activity set by init. Waiting callers are kept across that restart and cleared after one success
 * or failure.
 */
package com.dx168.epmyg.service;

import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.NickNameBean;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.framework.dxrpc.BindActivityOperator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class NickNameService {
  private final static NickNameService defaultInstance = new NickNameService();
  private BaseActivity mActivity;
  private Subscription loaddata_subscription;
  private final List<AcsSubscriber> subscribers = new ArrayList<>();

  public static NickNameService getDefault() {
    return defaultInstance;
  }

  public void init(BaseActivity mActivity) {
    this.mActivity = mActivity;
  }

  public void loadData(AcsSubscriber subscriber) {
    if (loaddata_subscription != null) loaddata_subscription.unsubscribe();
    if (subscriber != null) {
      subscribers.add(subscriber);
    }
    // There is no retry here, so a single failure goes to every waiting caller.
    loaddata_subscription = DX168API.get()
        .queryChangeNickName(LoginUser.get().getToken())
        .lift(new BindActivityOperator<NickNameBean>(mActivity))
        .subscribe(new AcsSubscriber<NickNameBean>() {
          @Override
          public void onSuccess(int code, String msg, NickNameBean nickNameBean) {
            for (AcsSubscriber subscriber : subscribers) {
              subscriber.onSuccess(code, msg, nickNameBean);
            }
            subscribers.clear();
          }

          @Override
          public void onFailure(Throwable throwable) {
            for (AcsSubscriber subscriber : subscribers) {
              subscriber.onFailure(throwable);
            }
            subscribers.clear();
          }
        });
  }

  /**
   * A cancelled caller is not told of the result, but the request itself keeps running.
   */
  public void cancel(AcsSubscriber mSubscriber) {
    subscribers.remove(mSubscriber);
  }
}
