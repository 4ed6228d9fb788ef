/*
 * Lazily created singleton that queues notices and shows them one at a time in a full-width
 * PopupWindow at the top of the current activity. receive() only enqueues. showTopNotice(activity)
 * binds the popup and a main-looper Handler to that activity, then shows the queue head if nothing
 * is visible. showNotice(notice) picks a view by the notice's class. It wires click, close and
 * timeout handlers that dismiss the popup, remove the notice from the queue, optionally start a
 * screen, and then show the next head. The queue, popup, activity and handler are shared by all
 * these paths. A call to showTopNotice or showNotice(Activity, ...) must come first, because
 * before then popupWindow and handler are null.
 */
package com.dx168.epmyg.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BuyActivity;
import com.dx168.epmyg.activity.HoldPositionActivity;
import com.dx168.epmyg.activity.LoginActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.TodayClosePositionActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.NoticeActivate;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.NoticeHoldClose;
import com.dx168.epmyg.bean.NoticeLimitRevoke;
import com.dx168.epmyg.bean.NoticeLive;
import com.dx168.epmyg.bean.NoticeOnlyBuildLimit;
import com.dx168.epmyg.bean.NoticeOnlyClosePosition;
import com.dx168.epmyg.bean.NoticeReceiveCoupon;
import com.dx168.epmyg.bean.NoticeWPBClosePosition;
import com.dx168.epmyg.view.NoticeClosePositionView;
import com.dx168.epmyg.view.NoticeFollowLimitView;
import com.dx168.epmyg.view.NoticeFollowView;
import com.dx168.epmyg.view.NoticeLimitRevokeView;
import com.dx168.epmyg.view.NoticeLiveView;
import com.dx168.epmyg.view.NoticeOnlyClosePositionView;
import com.dx168.epmyg.view.NoticeOnlyBuildLimitView;
import com.dx168.epmyg.view.NoticeReceiveCouponView;
import com.dx168.epmyg.view.NoticeView;
import com.dx168.epmyg.view.NoticeWPBClosePositionView;
import com.dx168.framework.notice.AbstractNotice;
import com.dx168.framework.notice.AbstractNoticeView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 消息管理类
 *
 */
public class NoticeManger {
    /**消息管理类实例*/
    private static NoticeManger instance;

    /**弹出消息框*/
    private PopupWindow popupWindow;

    /**消息等待队列*/
    private Queue<AbstractNotice> noticeQueue = new LinkedList<>();

    /**Activity对象*/
    private Activity activity;

    /**延时消失用的handler*/
    private Handler handler;

    /**
     * Creates the instance on the first call, with no synchronization.
     */
    public static NoticeManger getInstance() {
        if (instance == null) {
            instance = new NoticeManger();
        }
        return instance;
    }

    private NoticeManger() {
    }

    /**
     *  将消息加入queue中，即消息的弹出顺序
     * @param notice
     */
    public void receive(AbstractNotice notice) {
        // Does not display anything. The notice stays in the queue while it is on screen and is
        // removed only when it is clicked, closed or timed out.
        noticeQueue.offer(notice);
    }

    /**
     *  弹出消息
     * @param notice
     */
    public void showNotice(final AbstractNotice notice) {
        // A null notice does nothing. This is how the chain stops: once the queue is empty, peek()
        // returns null.
        if (notice != null) {
            AbstractNoticeView noticeView;
            // 直播消息
            if (notice instanceof NoticeLive) {
                // The first instanceof branch that matches picks the view. Any type not listed
                // falls to the plain NoticeView at the end.
                noticeView = new NoticeLiveView(activity);
            }
            // 只开启了建仓权限
            else if (notice instanceof NoticeOnlyBuildLimit) {
                noticeView = new NoticeOnlyBuildLimitView(activity);
            }
            // 只开启了平仓权限
            else if (notice instanceof NoticeOnlyClosePosition) {
                noticeView = new NoticeOnlyClosePositionView(activity);
            }
            else if (notice instanceof NoticeLimitRevoke) {
                final NoticeLimitRevoke noticeLimitRevoke = (NoticeLimitRevoke) notice;
                // 创建view
                noticeView = new NoticeLimitRevokeView(activity);
                noticeView.setOnClickContainerListener(new AbstractNoticeView.OnClickContainerListener() {
                    @Override
                    public void onClick() {
                        // Each handler dismisses the popup before anything else. The dismiss
                        // listener then clears the handler, which cancels this notice's
                        // auto-dismiss timer before the next notice posts its own.
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        //监听未登陆，则跳到登陆界面，若已登陆，则跳到持仓界面
                        if (DataManager.getInstance().isTradeLogin()) {
                            Intent intent = new Intent(activity, HoldPositionActivity.class);
                            intent.putExtra("noticelimitrevoke", noticeLimitRevoke);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("jump_location_load", true);
                            intent.putExtra("jump_location_hold_or_close", noticeLimitRevoke.getType());
                            intent.putExtra("noticelimitrevoke", noticeLimitRevoke);
                            activity.startActivity(intent);
                        }
                        // Shows whatever is now at the head of the queue, reusing the same
                        // popupWindow.
                        showNotice(noticeQueue.peek());
                    }
                });
            } else if (notice instanceof NoticeClosePosition) {
                final NoticeClosePosition noticeClosePosition = (NoticeClosePosition) notice;
                noticeView = new NoticeClosePositionView(activity);
                noticeView.setOnClickContainerListener(new AbstractNoticeView.OnClickContainerListener() {
                    @Override
                    public void onClick() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        if (DataManager.getInstance().isTradeLogin()) {
                            Intent intent = new Intent(activity, HoldPositionActivity.class);
                            intent.putExtra("noticeClosePosition", noticeClosePosition);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("jump_location_load", true);
                            intent.putExtra("jump_location_hold_or_close", noticeClosePosition.getType());
                            intent.putExtra("noticeClosePosition", noticeClosePosition);
                            activity.startActivity(intent);
                        }
                        showNotice(noticeQueue.peek());
                    }
                });
            }
            //跟单信息
            else if(notice instanceof NoticeFollow) {
                final NoticeFollow noticeFollow = (NoticeFollow) notice;
                // A market-price follow ("市价") uses NoticeFollowView. Any other value uses the
                // limit-order view.
                if(noticeFollow.getMarketOrLimit().equals("市价")) {
                    noticeView = new NoticeFollowView(activity);
                }else {
                    noticeView = new NoticeFollowLimitView(activity);
                }
                noticeView.setOnClickContainerListener(new AbstractNoticeView.OnClickContainerListener() {
                    @Override
                    public void onClick() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        if (DataManager.getInstance().isTradeLogin()) {
                            Intent intent = new Intent(activity, BuyActivity.class);
                            // Looks up the product's category id from the goods name in the
                            // notice.
                            intent.putExtra("category_id", TradeUtil.getCategoryIdByName(noticeFollow.getGoodsname()));
                            // open_type is 0 for a buy ("做多", or JG's "买入"); any other direction,
                            // including null, gives 1.
                            if(TextUtils.equals("做多",noticeFollow.getDirection()) || TextUtils.equals("买入",noticeFollow.getDirection())) {
                                intent.putExtra("open_type", 0);
                            }else {
                                intent.putExtra("open_type", 1);
                            }
                            intent.putExtra("isCallList",true);
                            intent.putExtra("noticeFollow",noticeFollow);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("jump_location_load", true);
                            intent.putExtra("jump_location_hold_or_close", noticeFollow.getType());
                            intent.putExtra("noticeFollow",noticeFollow);
                            activity.startActivity(intent);
                        }
                        showNotice(noticeQueue.peek());
                    }
                });
                 // 已登陆的用户点消息直接跳转到对应界面，未登陆则先跳到登陆界面
            } else if(notice instanceof NoticeHoldClose) {
                noticeView = new NoticeView(activity);
                noticeView.setOnClickContainerListener(new AbstractNoticeView.OnClickContainerListener() {
                    @Override
                    public void onClick() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        NoticeHoldClose noticeHoldClose = (NoticeHoldClose) notice;  //父类对应着子类
                        // Only two type strings navigate: the hold-position screen and today's
                        // closed positions. Any other type just dismisses and moves to the next
                        // notice.
                        if("hold_position_activity".equals(noticeHoldClose.getType())){
                            if(DataManager.getInstance().isTradeLogin()){
                                activity.startActivity(new Intent(activity, HoldPositionActivity.class));
                            }else {
                                activity.startActivity(new Intent(activity, LoginActivity.class)
                                        .putExtra("jump_location_load", true)
                                        .putExtra("jump_location_hold_or_close", noticeHoldClose.getType()));
                            }
                        } else if("jump_location_today_close".equals(noticeHoldClose.getType())){
                            if(DataManager.getInstance().isTradeLogin()){
                                activity.startActivity(new Intent(activity,TodayClosePositionActivity.class));
                            }else {
                                activity.startActivity(new Intent(activity,LoginActivity.class)
                                        .putExtra("jump_location_load", true)
                                        .putExtra("jump_location_hold_or_close", noticeHoldClose.getType()));
                            }
                        }
                        showNotice(noticeQueue.peek());
                    }
                });
            }else if (notice instanceof NoticeActivate) {
                noticeView = new NoticeView(activity);
                noticeView.setOnClickContainerListener(new AbstractNoticeView.OnClickContainerListener() {
                    @Override
                    public void onClick() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        if(DataManager.getInstance().isTradeLogin()){
                            // A logged-in user opens the account screen. Otherwise login is told
                            // to go on to "jump_my_account_activity".
                            MyAccountActivity.start(activity,true);
                        }else {
                            activity.startActivity(new Intent(activity, LoginActivity.class)
                                    .putExtra("jump_location_load", true)
                                    .putExtra("jump_location_hold_or_close", "jump_my_account_activity"));
                        }
                        showNotice(noticeQueue.peek());
                    }
                });
            }
            else if(notice instanceof NoticeReceiveCoupon){
                noticeView = new NoticeReceiveCouponView(activity);
                // The coupon view closes through its close request, not a container click. The
                // general close listener set further down runs the same three steps.
                noticeView.setOnRequestCloseListener(new AbstractNoticeView.OnRequestCloseListener() {
                    @Override
                    public void onRequestClose() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        showNotice(noticeQueue.peek());
                    }
                });

            }
            else if(notice instanceof NoticeWPBClosePosition) {
                noticeView = new NoticeWPBClosePositionView(activity);
                noticeView.setOnClickContainerListener(new AbstractNoticeView.OnClickContainerListener() {
                    @Override
                    public void onClick() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        // Always opens MyAccountActivity with enterMoney=true, whether or not the
                        // user is logged in.
                        Intent i = new Intent(activity, MyAccountActivity.class);
                        i.putExtra("enterMoney", true);
                        activity.startActivity(i);
                        showNotice(noticeQueue.peek());
                    }
                });
            }else {
                noticeView = new NoticeView(activity);
            }


            // 普通的显示信息
            if (notice.getActivityClass() != null) {
                noticeView.setOnClickContainerListener(new AbstractNoticeView.OnClickContainerListener() {
                    @Override
                    public void onClick() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        Intent intent = new Intent(activity, notice.getActivityClass());
                        if (notice.getBundle() != null) {
                            intent.putExtras(notice.getBundle());
                        }
                        activity.startActivity(intent);
                        showNotice(noticeQueue.peek());
                    }
                });
            }
            // 消息到达设定的延时后自动消失
            if (notice.getDismissDelay() != 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        showNotice(noticeQueue.peek());
                    }
                }, notice.getDismissDelay());
            }
            // Every notice gets a close listener and its content is bound to the view, whatever
            // view was chosen.
            noticeView.setNotice(notice);
            noticeView.setOnRequestCloseListener(new AbstractNoticeView.OnRequestCloseListener() {
                @Override
                public void onRequestClose() {
                    popupWindow.dismiss();
                    noticeQueue.remove(notice);
                    showNotice(noticeQueue.peek());
                }
            });
            // The single popup is reused for each notice by swapping its content view.
            popupWindow.setContentView(noticeView);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Passing null removes every pending runnable on this handler. This includes
                    // the auto-dismiss timer of the notice just closed, so that timer cannot later
                    // dismiss the next notice.
                    handler.removeCallbacksAndMessages(null);
                }
            });
            // When the activity has an R.id.top view, the popup drops down below it. Otherwise it
            // is placed at the top of the window's decor view.
            View topView = activity.findViewById(R.id.top);
            if (topView != null) {
                popupWindow.showAsDropDown(activity.findViewById(R.id.top));
            } else {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            }
        }
    }

    /**
     * 重新获取PopupWindow以及新线程等待handler
     * @param activity
     */
    public void showTopNotice(Activity activity) {
        // The popup and handler are rebuilt only when the activity changes. The old popup is
        // dismissed and the old handler's pending timers are cleared, so neither can act on the
        // new activity. The transparent background and NoticeAnim style apply to every notice
        // shown afterwards.
        if (this.activity != activity) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            this.activity = activity;
            popupWindow = new PopupWindow(activity);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            popupWindow.setAnimationStyle(R.style.NoticeAnim);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Timers run on the activity's main looper, so the dismiss and show calls happen on
            // the UI thread.
            handler = new Handler(activity.getMainLooper());
        }
        // Shows the head only when nothing is on screen, so repeated calls, such as one per screen
        // resume, do not stack popups. The head stays queued until it is dismissed.
        if (!popupWindow.isShowing()) {
            AbstractNotice notice = noticeQueue.peek();
            if (notice != null) {
                showNotice(activity, notice);
            }
        }
    }

    /**
     * 重新获取PopupWindow以及新线程等待handler
     * @param activity
     */
    public void showNotice(Activity activity, AbstractNotice notice) {
        // Uses the same per-activity setup as showTopNotice.
        if (this.activity != activity) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            this.activity = activity;
            popupWindow = new PopupWindow(activity);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            popupWindow.setAnimationStyle(R.style.NoticeAnim);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler(activity.getMainLooper());
        }

        // Unlike showTopNotice, this replaces any notice already on screen. The replaced notice is
        // not removed from the queue, and its timer is cleared by the dismiss listener.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (notice != null) {
            // The notice is shown but not enqueued. When it is dismissed, queue.remove() finds
            // nothing to remove, and the current queue head is shown next.
            showNotice(notice);
        }
    }

    /**
     * Stops pending auto-dismiss timers only. The popup stays visible and the queue is left
     * unchanged.
     */
    public void cancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
