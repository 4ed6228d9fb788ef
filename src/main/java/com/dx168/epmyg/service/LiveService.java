/*
 * Polls the live-room list for the logged-in user and tells registered listeners which room label
 * to show and whether to pop up a notice. loadData builds one chain that retries on network
 * failures and repeats 30 seconds after each completion; starting it again unsubscribes the
 * previous chain. Each answer is filtered to live rooms with operation text and compared with the
 * list saved in shared preferences. Listeners hear every answer, while one-shot subscribers get
 * only the next one. Login restarts polling and logout stops it, and both mark the next answer as
 * the first after a restart.
 */
package com.dx168.epmyg.service;

import android.text.TextUtils;

import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.dxrpc.RetryWhenNetworkException;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class LiveService implements EventEmitter.OnEventListener {

  /**
   * The single running poll chain; each loadData replaces it and logout stops it.
   */
  private Subscription loaddata_subscription;
  private final static LiveService defaultInstance = new LiveService();
  private BaseActivity mActivity;
  /**
   * Long-lived listeners, called on every poll answer.
   */
  private final List<OnLiveLoadDataListener> listeners = new ArrayList<>();
  /**
   * One-shot subscribers, cleared after the next success or failure; they are kept when the chain
   * restarts.
   */
  private final List<DXSubscriber> subscribers = new ArrayList<>();
  /**
   * True until the first answer after init, login or logout; it lets an unchecked notice pop up
   * once per restart.
   */
  private boolean isFirstRestart = true;
  /**
   * The latest filtered list, replaced by each answer and returned as is by getNewPopList.
   */
  private List<VideoConfigInfo.ExtEntity> list = new ArrayList<>();

  public static LiveService getDefault() {
    return defaultInstance;
  }

  /**
   * Starts polling at once and listens for login and logout; mActivity is set first because the
   * preferences and the bind operator use it.
   */
  public void init(BaseActivity mActivity) {
    this.mActivity = mActivity;
    loadData();
    EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
    EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
  }

  private void loadData() {
    loadData(null);
  }

  public void cancel(DXSubscriber subscriber) {
    subscribers.remove(subscriber);
  }

  public void loadData(DXSubscriber subscriber) {
    // Only one chain polls at a time; waiting subscribers are kept and served by the new chain.
    if (loaddata_subscription != null) loaddata_subscription.unsubscribe();
    if (subscriber != null) {
      subscribers.add(subscriber);
    }
    loaddata_subscription = DX168API.get().liverooms(LoginUser.get().getToken())
        .retryWhen(new RetryWhenNetworkException(Integer.MAX_VALUE, 5000))
        .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
          @Override public Observable<?> call(Observable<? extends Void> observable) {
            return observable.delay(30, TimeUnit.SECONDS);
          }
        })
        .lift(new BindActivityOperator<VideoConfigInfo>(mActivity))
        .subscribe(new DXSubscriber<VideoConfigInfo>() {
          @Override public void onSuccess(Response<VideoConfigInfo> response) {
            List<VideoConfigInfo.ExtEntity> extlist = response.getData().getData();
            String liveRoomName = null;
            boolean needPopShow = false;
            // No rooms gives a null label, one room gives its own name, and more than one gives
            // the generic label.
            if (extlist.size() == 0) {
              liveRoomName = null;
            } else if (extlist.size() == 1) {
              liveRoomName = extlist.get(0).getName();
            } else if (extlist.size() > 1) {
              liveRoomName = "直播室";
            }
            List<VideoConfigInfo.ExtEntity> extlist_paopao = new ArrayList<>();
            for (int i = 0; i < extlist.size(); i++) {
              VideoConfigInfo.ExtEntity ext = extlist.get(i);
              // Only live rooms (status 1) with non-empty operation text take part in the pop-up
              // check.
              if (ext.getLiveStatus() == 1 && !TextUtils.isEmpty(ext.getOperationCopy())) {
                extlist_paopao.add(ext);
              }
            }
            String old_extlist_paopao_str =
                (String) SPUtils.get(mActivity, "old_videoConfigInfolist", "[]");
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoConfigInfo.ExtEntity>>() {
            }.getType();
            List<VideoConfigInfo.ExtEntity> old_extlist_paopao =
                gson.fromJson(old_extlist_paopao_str, type);
            String isCheck = (String) SPUtils.get(mActivity, "isExtlistPaoPaoCheck", "false");
            list = extlist_paopao;
            // A new or changed entry saves the new list, resets the checked mark and pops up;
            // otherwise it pops up only if the mark is still "false" and this is the first answer
            // since a restart.
            if (compare(old_extlist_paopao, extlist_paopao)) {
              SPUtils.put(mActivity, "old_videoConfigInfolist", new Gson().toJson(extlist_paopao));
              SPUtils.put(mActivity, "isExtlistPaoPaoCheck", "false");
              needPopShow = true;
            } else {
              if (isCheck.equals("false")) {
                if (isFirstRestart) {
                  needPopShow = true;
                } else {
                  needPopShow = false;
                }
              } else {
                needPopShow = false;
              }
            }
            // Cleared after every answer, so later polls with no change don't pop up again.
            isFirstRestart = false;
            for (OnLiveLoadDataListener listener : listeners) {
              listener.onLiveLoadDataEvent(liveRoomName, needPopShow);
            }
            for (DXSubscriber subscriber : subscribers) {
              subscriber.onSuccess(response);
            }
            subscribers.clear();
          }

          @Override public void onFailure(Throwable throwable) {
            for (DXSubscriber subscriber : subscribers) {
              subscriber.onFailure(throwable);
            }
            subscribers.clear();
          }
        });
  }

  /**
   * True when some current entry has no saved entry with the same id and the same operation text.
   * Saved [{A, x}] against current [{A, x}, {B, y}] gives true because of B. Current [{A, z}]
   * gives true because the text changed. Current [], or only removed rooms, gives false.
   */
  private boolean compare(List<VideoConfigInfo.ExtEntity> old_extlist_paopao,
      List<VideoConfigInfo.ExtEntity> extlist_paopao) {
    boolean flag = false;
    for (int i = 0; i < extlist_paopao.size(); i++) {
      boolean one_flag = true;
      VideoConfigInfo.ExtEntity ext_paopao = extlist_paopao.get(i);
      for (int r = 0; r < old_extlist_paopao.size(); r++) {
        VideoConfigInfo.ExtEntity old_ext_paopao = old_extlist_paopao.get(r);
        if (ext_paopao.getId().equals(old_ext_paopao.getId())) {
          if (ext_paopao.getOperationCopy().equals(old_ext_paopao.getOperationCopy())) {
            one_flag = false;
            break;
          }
        }
      }
      if (one_flag) {
        return true;
      }
    }
    return flag;
  }

  public void register(OnLiveLoadDataListener mListener) {
    listeners.add(mListener);
  }

  public void unRegister(OnLiveLoadDataListener mListener) {
    listeners.remove(mListener);
  }

  public List<VideoConfigInfo.ExtEntity> getNewPopList() {
    return list;
  }

  public boolean isFirstRestart() {
    return isFirstRestart;
  }

  public interface OnLiveLoadDataListener {
    public void onLiveLoadDataEvent(String liveRoomName, boolean needToast);
  }

  /**
   * Both events reset isFirstRestart; login reloads, which unsubscribes any running chain, and
   * logout stops polling.
   */
  @Override public void onEvent(EventEmitter.EventKey eventKey, Object event) {
    isFirstRestart = true;
    if (eventKey == YGEvent.LOGIN) {
      loadData();
    }else if (eventKey == YGEvent.LOGOUT){
      loaddata_subscription.unsubscribe();
    }
  }
}
