/*
 * Shows one card on the main screen: either a video live room, or a bound room's teacher with
 * trade plans or a latest text message. A click on any bound view opens LiveActivity for the
 * current room. When MAIN_FRAGMENT_VISIBLE arrives, onEvent starts getTradePlanData, which polls
 * the server every 30 seconds, and MAIN_FRAGMENT_INVISIBLE cancels that poll. Each successful
 * response is kept in planDataNew and picks showLiveInfo, showBindTradeNoOrders or
 * showBindTradeWithOrders, which switch layouts and set roomId. initView must run before the first
 * response, because the show methods fill the adapter and views it prepares.
 */
package com.dx168.epmyg.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.adapter.TeacherTradePlanAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.TradePlanBean;
import com.dx168.epmyg.bean.TradePlanDataNew;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.view.SubTitleView;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Implements OnEventListener so that onViewCreated can register the fragment itself for the two
 * visibility events.
 */
@NBSInstrumented
public class MainLiveTradePlanFragment extends BaseFragment implements EventEmitter.OnEventListener {

    @Bind(R.id.iv_teacher_head)
    CircleImageView ivTeacherHead;
    @Bind(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @Bind(R.id.tv_teacher_point)
    TextView tvTeacherPoint;
    @Bind(R.id.btn_ask_teacher)
    Button btnAskTeacher;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_point_detail)
    TextView tvPointDetail;
    @Bind(R.id.layoutPoint)
    RelativeLayout layoutPoint;
    @Bind(R.id.gallery_trade)
    ViewPager galleryTrade;
    @Bind(R.id.layoutTrade)
    RelativeLayout layoutTrade;
    @Bind(R.id.tvTradePlanPrompt)
    TextView tvTradePlanPrompt;
    @Bind(R.id.layoutTradeParent)
    LinearLayout layoutTradeParent;
    @Bind(R.id.iv_main_live)
    ImageView ivMainLive;
    @Bind(R.id.tv_audience_num)
    TextView tvAudienceNum;
    @Bind(R.id.tv_live_teacher)
    TextView tvLiveTeacher;
    @Bind(R.id.tv_live_teacher_intro)
    TextView tvLiveTeacherIntro;
    @Bind(R.id.layoutLive)
    LinearLayout layoutLive;
    @Bind(R.id.tvSubTitle)
    SubTitleView tvSubTitle;
    @Bind(R.id.layoutSpace)
    Space layoutSpace;


    /**
     * Captured in onAttach and used for view sizing, the adapter and the launch intent.
     */
    private Context mContext;
    /**
     * This stays null until a response reaches a show method, so a click before then puts a null
     * id in the intent.
     */
    private String roomId;//页卡包含的房间号
    private TeacherTradePlanAdapter tradePlanAdapter;
    /**
     * Overwritten by every response, including ones whose code is not 1.
     */
    private TradePlanDataNew planDataNew;//数据统一管理
    /**
     * Kept so that a new poll, or an invisible event, can cancel the running one.
     */
    private Subscription tradeplanSubscription;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_live_trade_plan, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        //可见和不可见状态的事件
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_INVISIBLE, this);
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_VISIBLE, this);
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        // A visible event restarts polling, and getTradePlanData cancels any earlier poll first.
        // An invisible event only unsubscribes and leaves the last card on screen.
        if (eventKey == YGEvent.MAIN_FRAGMENT_VISIBLE) {
            getTradePlanData();//拉接口
        } else if (eventKey == YGEvent.MAIN_FRAGMENT_INVISIBLE) {
            if (tradeplanSubscription != null) {
                tradeplanSubscription.unsubscribe();
            }
        }
    }

    private void initView() {
        // The picture fills the screen width less 24 dp and keeps a 710:286 shape. For example,
        // with 1080 px and 24 dp converting to 72 px, the width is 1008 and the height is
        // 1008*286/710 = 406 after integer division.
        int picWidth = AndroidUtil.getDisplayMetrics(mContext).widthPixels - AndroidUtil.dip2px(mContext, 24);
        int picHeight = picWidth * 286 / 710;
        AndroidUtil.resetViewSize(ivMainLive, picWidth, picHeight);

        List<TradePlanBean> tradeList = new ArrayList<>();
        // Keeps up to three pages on each side of the current one alive, so swiping across a few
        // trade plans does not rebuild them.
        galleryTrade.setOffscreenPageLimit(3);
        // The adapter starts empty, and showBindTradeWithOrders later fills it through setData.
        tradePlanAdapter = new TeacherTradePlanAdapter(mContext, tradeList);
        // Giving the adapter this fragment as its listener lets trade plan items reach onClick,
        // whose itemTradePlan case is not among the @OnClick ids.
        tradePlanAdapter.setOnClickListener(this);
        galleryTrade.setAdapter(tradePlanAdapter);
        tvTradePlanPrompt.setText(R.string.trade_plan_prompt);
    }

    @Override
    @OnClick({R.id.tv_teacher_point, R.id.btn_ask_teacher, R.id.tv_point_detail, R.id.layoutPoint, R.id.layoutLive, R.id.tvSubTitle})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Each case only records an analytics click. Ids with no case, such as tvSubTitle, skip
        // logging but still reach the launch below.
        switch (view.getId()) {
            case R.id.itemTradePlan:
                BehaviorManager.get().click("交易计划", "skip", "position:喊单");
                break;
            case R.id.tv_teacher_point:
                BehaviorManager.get().click("交易计划", "skip", "position:进入直播");
                break;
            case R.id.btn_ask_teacher://提问
                BehaviorManager.get().click("交易计划", "skip", "position:提问");
                break;
            case R.id.layoutPoint://跳转直播间
            case R.id.tv_point_detail:
                BehaviorManager.get().click("交易计划", "skip", "position:观点");
                break;
            case R.id.layoutLive://跳转直播间
                BehaviorManager.get().click("视频直播-未激活", "skip", "position:视频");
                break;
            case R.id.sub_title_arrow:
                // layoutLive is visible only after showLiveInfo, in the unbound-room mode, so this
                // picks which page the "more" click is logged under.
                if (layoutLive.getVisibility() == View.VISIBLE) {
                    BehaviorManager.get().click("视频直播-未激活", "skip", "position:更多");
                } else {
                    BehaviorManager.get().click("交易计划", "skip", "position:更多");
                }
                break;
        }
        // Every click ends here and opens LiveActivity for the room set by the last show method,
        // with isLiveList false.
        Intent intent = new Intent(mContext, LiveActivity.class);
        intent.putExtra("isLiveList", false);
        intent.putExtra("id", roomId);
        startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }


    private void getTradePlanData() {
        // Cancelling the previous poll keeps repeated visible events from running several polls at
        // once.
        if (tradeplanSubscription != null) {
            tradeplanSubscription.unsubscribe();
        }
        // Polls the trade-plan endpoint: after each completion, repeatWhen resubscribes 30 seconds
        // later (retryWhen likewise after a failure), so the request repeats every 30s until
        // tradeplanSubscription is unsubscribed, either here or on MAIN_FRAGMENT_INVISIBLE.
        tradeplanSubscription = DX168API.get()
                .getTradePlanDataNew(LoginUser.get().getToken())
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        return observable.delay(30, TimeUnit.SECONDS);
                    }
                })
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.delay(30, TimeUnit.SECONDS);
                    }
                })
                .lift(new BindFragmentOperator<TradePlanDataNew>(this))
                .subscribe(new DX168Subscriber<TradePlanDataNew>() {
                    @Override
                    public void onFailure(Throwable e) {
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onSuccess(int code, String msg, TradePlanDataNew data) {
                        // Stored before the code check, because the show methods read planDataNew
                        // rather than data.
                        planDataNew = data;
                        // Only code 1 changes the views. Any other code leaves the previous card
                        // as it was.
                        if (code == 1) {
                            // Hidden on every good response, and only showBindTradeWithOrders
                            // shows it again.
                            layoutSpace.setVisibility(View.GONE);
                            if (!data.isBindingRoom()) {//未绑定房间，发送未绑定房间事件、显示视频直播信息
                                EventEmitter.getDefault().emit(YGEvent.UNBIND_LIVING_ROOM);
                                showLiveInfo();
                            } else {//绑定房间，发送绑定房间事件
                                EventEmitter.getDefault().emit(YGEvent.BIND_LIVING_ROOM);
                                if (!TextUtils.isEmpty(planDataNew.getTradePlanInfo().teacherName)) {
                                    // A name longer than five characters is cut to its first five
                                    // plus "...", so "ABCDEFG" shows as "ABCDE...". A name of
                                    // exactly five characters stays whole, and an empty one keeps
                                    // the previous text.
                                    tvTeacherName.setText(planDataNew.getTradePlanInfo().teacherName.length() > 5 ? String.format("%s...", planDataNew.getTradePlanInfo().teacherName.substring(0, 5)) : planDataNew.getTradePlanInfo().teacherName);
                                }
                                ImageLoader.getInstance().displayImage(planDataNew.getTradePlanInfo().logoURL, ivTeacherHead);
                                layoutLive.setVisibility(View.GONE);
                                layoutTradeParent.setVisibility(View.VISIBLE);
                                // newMessage is checked first, so it wins even when a bidList is
                                // present. With neither, the trade layouts keep their previous
                                // state and roomId is not changed.
                                if (data.getTradePlanInfo().newMessage != null) {//绑定房间 但是无交易计划
                                    showBindTradeNoOrders();
                                } else if (data.getTradePlanInfo().bidList != null && data.getTradePlanInfo().bidList.size() != 0) {//绑定房间，有交易计划
                                    showBindTradeWithOrders();
                                }
                            }
                        }
                    }
                });
    }

    private void showLiveInfo() {
        layoutLive.setVisibility(View.VISIBLE);
        layoutTradeParent.setVisibility(View.GONE);
        // In the unbound mode, clicks go to the room of the current playbill.
        roomId = planDataNew.getRoomCurrentPlaybillInfo().getRoomId();
        tvSubTitle.setSubTitle("视频直播");
        // An online count of 1200 shows as "1200人气".
        tvAudienceNum.setText(String.format("%s人气", planDataNew.getRoomCurrentPlaybillInfo().getOnlineUserCount()));
        tvLiveTeacher.setText(String.format("直播嘉宾：%s", planDataNew.getRoomCurrentPlaybillInfo().getGuestName()));
        tvLiveTeacherIntro.setText(planDataNew.getRoomCurrentPlaybillInfo().getGuestIntr());
        // Draws the live picture with corners rounded by a 3 dp radius.
        ImageLoader.getInstance().displayImage(planDataNew.getRoomCurrentPlaybillInfo().getPicture(), ivMainLive, new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(AndroidUtil.dip2px(mContext, 3))).build());
    }

    private void showBindTradeNoOrders() {
        layoutTrade.setVisibility(View.GONE);
        layoutPoint.setVisibility(View.VISIBLE);
        roomId = planDataNew.getTradePlanInfo().newMessage.roomId;
        tvSubTitle.setSubTitle("文字直播间");
        // Shows month, day and time without a year, in the device's default time zone. Date reads
        // createTime as milliseconds since the epoch.
        DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        tvTime.setText(dateFormat.format(new Date(planDataNew.getTradePlanInfo().newMessage.createTime)));
        tvPointDetail.setText(planDataNew.getTradePlanInfo().newMessage.content);
        // Lets a long message scroll inside its TextView instead of being cut off.
        tvPointDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void showBindTradeWithOrders() {
        layoutTrade.setVisibility(View.VISIBLE);
        layoutPoint.setVisibility(View.GONE);
        // Shows again the space that onSuccess hid.
        layoutSpace.setVisibility(View.VISIBLE);
        // The caller has already checked that bidList is not empty, so the first bid's room is
        // always available.
        roomId = planDataNew.getTradePlanInfo().bidList.get(0).roomId;
        tvSubTitle.setSubTitle("交易计划");
        tradePlanAdapter.setData(planDataNew.getTradePlanInfo().bidList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields that bind set, so they no longer point at the destroyed layout.
        ButterKnife.unbind(this);
    }


}
