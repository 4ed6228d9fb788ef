/*
 * Runs a lottery request for the logged-in user and hands the result to the callers waiting on it.
 * The request is subscribed on an io thread, its results are delivered on the main thread, and it
 * is retried through RetryUntilSuccess. It announces its start, the count change and its end as
 * app events. init must set the activity first, because the request is bound to it.
 */
package com.dx168.epmyg.service;

import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.RetryUntilSuccess;
import com.dx168.framework.utils.EventEmitter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LotteryService {
  private final static LotteryService defaultInstance = new LotteryService();
  private BaseActivity mActivity;
  private Subscription loaddata_subscription;
  /**
   * Callers waiting for the next result; the list is cleared after that result and kept when the
   * request restarts.
   */
  private final List<AcsSubscriber> subscribers = new ArrayList<>();

  public static LotteryService getDefault() {
    return defaultInstance;
  }

  public void init(BaseActivity mActivity) {
    this.mActivity = mActivity;
  }

  public void loadData(AcsSubscriber subscriber) {
    // Starting again cancels the running request; waiting callers are kept and receive the new
    // result.
    if (loaddata_subscription != null) loaddata_subscription.unsubscribe();
    if (subscriber != null) {
      subscribers.add(subscriber);
    }
    loaddata_subscription = DX168API.get()
        .doLottery(LoginUser.get().getToken())
        .retryWhen(new RetryUntilSuccess())
        .lift(new BindActivityOperator<LotteryResultBean>(mActivity))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new AcsSubscriber<LotteryResultBean>() {

          @Override
          public void onStart() {
            // Emitted when this subscriber starts, before any result arrives.
            EventEmitter.getDefault().emit(YGEvent.START_LOTTERY);
          }

          @Override
          public void onSuccess(int code, String msg, LotteryResultBean response) {
            for (AcsSubscriber subscriber : subscribers) {
              subscriber.onSuccess(code, msg, response);
            }
            subscribers.clear();
            // Told after the subscribers, whose presenters keep the result the listeners read.
            EventEmitter.getDefault().emit(YGEvent.LOTTERY_COUNT_CHANGE);
          }

          @Override
          public void onFailure(Throwable throwable) {
            // A failure reaches every waiting caller and then drops them, so each must call
            // loadData again.
            for (DXSubscriber subscriber : subscribers) {
              subscriber.onFailure(throwable);
            }
            subscribers.clear();
          }

          @Override
          public void onFinish() {
            EventEmitter.getDefault().emit(YGEvent.END_LOTTERY);
          }
        });
  }
}
