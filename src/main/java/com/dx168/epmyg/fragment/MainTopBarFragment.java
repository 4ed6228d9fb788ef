/*
 * Runs the main screen's top bar. It has a notices button with an unread-count badge and a
 * live-video button, plus a popup hint under the video icon that lists live entries. In
 * onViewCreated it registers with LiveService and for the main-page visibility events, then tries
 * to show the popup. LiveService data toggles the video button and may show the popup again. A
 * visible event on tab "0" shows the popup and queries the notice count, and an invisible event
 * hides the popup. The popup is shown by an Rx loop that waits until the video button is laid out,
 * and it closes itself after 5 seconds. The Subscription fields let each new request cancel the
 * last one, and onDestroyView cancels them all, then unbinds the views and unregisters from
 * LiveService.
 */
package com.dx168.epmyg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.chart.util.DeviceUtil;
import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.activity.ImportantNoteActivity;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.service.LiveService;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.view.pop.VideoHintPopupWindow;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.dxrpc.RetryUntilSuccess;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MainTopBarFragment extends BaseFragment implements LiveService.OnLiveLoadDataListener, EventEmitter.OnEventListener {
    @Bind(R.id.btn_my_notice)
    FrameLayout btnMyNotice;
    @Bind(R.id.btn_video)
    FrameLayout btnVideo;
    @Bind(R.id.tv_advert_hint)
    TextView tvAdvertHint;
    @Bind(R.id.tv_video_hint)
    TextView tvVideoHint;
    @Bind(R.id.iv_video)
    ImageView ivVideo;

    private VideoHintPopupWindow videoHintPopupWindow;

    /**
     * These are kept so a repeat call can cancel the pending one and onDestroyView can cancel
     * whatever is still running.
     */
    private Subscription closeVideoPop_subscription;
    private Subscription showVideoPop_subscription;
    private Subscription queryRemindSubscription;

    public static MainTopBarFragment newInstance() {
        MainTopBarFragment fragment = new MainTopBarFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_top_bar_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(view);
        LiveService.getDefault().register(this);
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_INVISIBLE, this);
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_VISIBLE, this);
        showVideoPop();
    }

    @Override
    @OnClick({R.id.btn_video, R.id.btn_my_notice})
    public void onClick(View view) {
        // The enter and exit trace calls bracket the whole switch. No case returns early, so exit
        // is always reached.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            //视频直播
            case R.id.btn_video:
                BehaviorManager.get().click("头部","skip","position:直播");
                startVideo();
                break;
            //我的消息
            case R.id.btn_my_notice:
                BehaviorManager.get().click("头部","skip","position:提醒");
                // The badge is hidden as soon as the notice screen is opened, without waiting for
                // a new count.
                tvAdvertHint.setVisibility(View.INVISIBLE);
                startActivity(ImportantNoteActivity.class);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onLiveLoadDataEvent(String liveRoomName, boolean needPopShow) {

        // The video button and its hint are shown only when LiveService reports a non-empty room
        // name.
        showVideoHint(!TextUtils.isEmpty(liveRoomName));
        if (needPopShow) {
            showVideoPop();
        }
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object o) {
        if (eventKey == YGEvent.MAIN_FRAGMENT_INVISIBLE) {
            //主页不可见时，悬浮窗隐藏
            hideVideoPop();
        } else if (eventKey == YGEvent.MAIN_FRAGMENT_VISIBLE) {
            //主页可见且当前为首页tab时，显示悬浮窗并查询提醒
            String currentTab = ACache.get(YGApp.getInstance()).getAsString("currentTab");

            if (TextUtils.equals(currentTab, "0")) {
                showVideoPop();
                queryRemind();
            }
        }
    }

    private void queryRemind() {
        // Both keys are per user, built as username + "note_id" and username + "note_lastTime". An
        // empty id is sent as "0", while lastTime is sent as stored, even when empty.
        String id = (String) SPUtils.get(getContext(), LoginUser.get().getUsername()+"note_id", "");

        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        String lastTime = (String) SPUtils.get(getContext(), LoginUser.get().getUsername()+"note_lastTime", "");
        // Any earlier query is cancelled, so only the latest reply can change the badge.
        if (queryRemindSubscription != null) {
            queryRemindSubscription.unsubscribe();
        }

        queryRemindSubscription = DX168API.get().queryRemind(LoginUser.get().getToken(), LoginUser.get().getUserType(), id, lastTime)
                .lift(new BindFragmentOperator<Integer>(this))
                .subscribe(new DX168Subscriber<Integer>() {
                    @Override
                    public void onFailure(Throwable e) {

                    }

                    @Override
                    public void onSuccess(int code, String msg, Integer data) {
                        // Only code 1 updates the badge, and a failure leaves it as it was. A data
                        // value of -1 is shown as 99.
                        if (code == 1) {
                            setNotesItem(data == -1 ? 99 : data);
                        }
                    }
                });
    }

    public void setNotesItem(int size) {
        // The count maps to the badge like this: 0 or less hides it, 42 shows "42", and 150 shows
        // "99+".
        if (size <= 0) {
            tvAdvertHint.setVisibility(View.INVISIBLE);
        } else if (size <= 99) {
            tvAdvertHint.setVisibility(View.VISIBLE);
            tvAdvertHint.setText(String.valueOf(size));
        } else {
            tvAdvertHint.setVisibility(View.VISIBLE);
            tvAdvertHint.setText("99+");
        }
    }

    private void startVideo() {
        DXSubscriber<VideoConfigInfo> livingRoomSubscriber = new DXSubscriber<VideoConfigInfo>() {
            @Override
            public void onSuccess(Response<VideoConfigInfo> response) {
                // With exactly one live entry, LiveActivity opens that entry directly using its id
                // and name. Otherwise it opens in list mode, and a failed load also falls back to
                // list mode.
                final List<VideoConfigInfo.ExtEntity> extlist = response.getData().getData();

                Intent intent = new Intent(getContext(), LiveActivity.class);
                if (extlist.size() == 1) {
                    intent.putExtra("isLiveList", false);
                    intent.putExtra("id", extlist.get(0).getId());
                    intent.putExtra("name", extlist.get(0).getName());

                    getContext().startActivity(intent);
                } else {
                    intent.putExtra("isLiveList", true);
                    getContext().startActivity(intent);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                startActivity(
                        new Intent(getContext(), LiveActivity.class)
                                .putExtra("isLiveList", true));
            }
        };
        // Setting this to "true" stops showVideoPop from ever displaying the popup again, because
        // it shows the popup only while the stored value is "false".
        SPUtils.put(getContext(), "isExtlistPaoPaoCheck", "true");
        LiveService.getDefault().loadData(livingRoomSubscriber);

    }

    /**
     * 显示视频小窗
     *
     * @param isShow 是否显示小窗
     */
    public void showVideoHint(boolean isShow) {
        // The hint text and the button share one visibility. INVISIBLE keeps their layout space,
        // and it also passes the not-GONE check in showVideoPop.
        tvVideoHint.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        btnVideo.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 在首页tab时显示直播提示悬浮窗
     */
    private void showVideoPop() {
        // The host activity must be a MainActivity, or this cast throws. The popup is considered
        // only on tab 0 and only when LiveService does not report a first restart.
        if (((MainActivity) getActivity()).getCurrentTab() == 0 && !LiveService.getDefault().isFirstRestart()) {
            //应用杀死后 第一次进入的时候不显示
            if ("false".equals(SPUtils.get(getContext(), "isExtlistPaoPaoCheck", "false"))) {
                // The popup window is created once, on first need, and reused after that.
                if (videoHintPopupWindow == null) {
                    videoHintPopupWindow = new VideoHintPopupWindow(getContext());
                }

                // Both the pending auto-close and any earlier show loop are cancelled, so only one
                // loop can own the popup at a time.
                if (closeVideoPop_subscription != null) {
                    closeVideoPop_subscription.unsubscribe();
                }

                if (showVideoPop_subscription != null) {
                    showVideoPop_subscription.unsubscribe();
                }

                showVideoPop_subscription = Observable.create(new Observable.OnSubscribe<List<VideoConfigInfo.ExtEntity>>() {
                    // One Exception instance is reused as the signal for each failed attempt. The
                    // subscriber's onError is empty, so it is never shown to anyone.
                    private Exception e = new Exception();

                    @Override
                    public void call(Subscriber<? super List<VideoConfigInfo.ExtEntity>> subscriber) {
                        // The check runs on the io scheduler. A button whose left or bottom is
                        // still 0 is treated as not laid out yet, and the resulting error is
                        // handed to retryWhen's RetryUntilSuccess handler.
                        if (btnVideo.getVisibility() != View.GONE && btnVideo.getLeft() != 0 && btnVideo.getBottom() != 0) {
                            subscriber.onNext(LiveService.getDefault().getNewPopList());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(e);
                        }
                    }
                }).retryWhen(new RetryUntilSuccess())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<VideoConfigInfo.ExtEntity>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(List<VideoConfigInfo.ExtEntity> extEntities) {
                                // Any popup already on screen is dismissed first. An empty list
                                // leaves nothing shown.
                                hideVideoPop();
                                if (extEntities.size() == 0) {
                                } else {
                                    videoHintPopupWindow.setData(extEntities);
                                    // The popup is anchored below ivVideo and shifted left by its
                                    // own width less 38dp, so its right edge sits 38dp right of
                                    // the icon's left edge. For example, a 600px-wide popup at
                                    // density 3 gets an x offset of -600 + 114 = -486.
                                    videoHintPopupWindow.showAsDropDown(ivVideo, -videoHintPopupWindow.getWidth() + (int) DeviceUtil.dp2px(getResources(), 38F), 0);

                                    videoHintPopupWindow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            NBSEventTraceEngine.onClickEventEnter(view, this);
                                            startVideo();
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });

                                    // The popup closes after 5 seconds. The delay runs on the
                                    // computation scheduler, and the dismiss happens back on the
                                    // main thread.
                                    closeVideoPop_subscription = Observable.just(1).delay(5, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Integer integer) {
                                            hideVideoPop();
                                        }

                                    });
                                }
                            }
                        });
            }
        }

    }

    private void hideVideoPop() {
        if (videoHintPopupWindow != null) {
            videoHintPopupWindow.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscriptions are cancelled first so neither the retry loop nor the delayed close
        // can touch the popup or views after they are unbound.
        if (showVideoPop_subscription != null) {
            showVideoPop_subscription.unsubscribe();
        }
        if (closeVideoPop_subscription != null) {
            closeVideoPop_subscription.unsubscribe();
        }
        hideVideoPop();
        ButterKnife.unbind(this);
        LiveService.getDefault().unRegister(this);
    }
}
