/*
 * Queues notices and shows them one at a time in a frame of type T, which subclasses create,
 * check, fill, show and close. showNotice(Activity, AbstractNotice) must run first: it binds the
 * activity and builds the frame and a main-looper Handler. The single-argument showNotice then
 * uses these to build the view reflectively and wire click, close and timed-dismiss callbacks.
 * When a shown notice closes, it is removed from the queue and the new head is shown, so the queue
 * drains in order. receive only enqueues and does not display anything.
 */
package com.dx168.framework.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.Queue;

public abstract class AbstractNoticeManager<T> {
    /**
     * The frame built by createFrame for the bound activity; it is replaced whenever a different
     * activity is bound.
     */
    private T t;

    private Activity act;

    private Handler handler;

    private Queue<AbstractNotice> noticeQueue = new LinkedList<>();

    public AbstractNoticeManager() {
    }

    /**
     * 接收Notice<br>
     * 需要重写这个方法以实现时过滤各种情况（比如相同种类的Notice）
     */
    public void receive(AbstractNotice notice) {
        //重复的不入队
        if (!noticeQueue.contains(notice)) {
            // contains relies on AbstractNotice.equals, so a notice with the same id as one
            // already queued is dropped.
            noticeQueue.offer(notice);
        }
    }

    public void remove() {
        if (noticeQueue != null && noticeQueue.size() != 0) {
            // Drops the head of the queue; on an empty queue nothing happens.
            noticeQueue.remove(noticeQueue.peek());
        }
    }

    public void remove(AbstractNotice notice) {
        noticeQueue.remove(notice);
    }

    public AbstractNotice poll() {
        return noticeQueue.poll();
    }

    /**
     * 显示一个Notice，但不加入noticeQueue，等同于用指定NoticeView显示一个AbstractNoticeView
     */
    public void showNotice(final AbstractNotice notice) {
        if (notice == null) {
            return;
        }

        AbstractNoticeView noticeView = null;
        try {
            // The view class needs a public constructor taking a Context, and the bound activity
            // is passed as that context.
            Constructor<? extends AbstractNoticeView> constructor = notice.getViewClass().getConstructor(Context.class);
            noticeView = constructor.newInstance(act);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        //绑定点击事件
        if (notice.getActivityClass() != null) {
            // Tapping the container starts the notice's activity with its bundle as extras; with
            // no activity class, no click listener is set.
            noticeView.setOnClickContainerListener(new AbstractNoticeView.OnClickContainerListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(act, notice.getActivityClass());
                    if (notice.getBundle() != null) {
                        intent.putExtras(notice.getBundle());
                    }
                    act.startActivity(intent);
                }
            });
        }
        //绑定自动消失事件
        if (notice.getDismissDelay() > 0) {
            // The timer runs on the bound activity's handler; a delay of 0 or less posts nothing,
            // so the notice stays until it is closed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Closes the frame, drops this notice from the queue and shows the new head;
                    // showNotice returns at once when the queue is empty.
                    closeFrame(t);
                    noticeQueue.remove(notice);
                    showNotice(noticeQueue.peek());
                }
            }, notice.getDismissDelay());
        }

        noticeView.setNotice(notice);
        //绑定请求关闭事件
        noticeView.setOnRequestCloseListener(new AbstractNoticeView.OnRequestCloseListener() {
            @Override
            public void onRequestClose() {
                closeFrame(t);
                noticeQueue.remove(notice);
                showNotice(noticeQueue.peek());
            }
        });

        setFrameContent(t, noticeView);
        showFrame(t, act);
    }

    public AbstractNotice getNotice() {
        return noticeQueue.peek();
    }

    public void closeTopNotice() {
        if (t != null && isFrameShowing(t)) {
            closeFrame(t);
        }
    }

    public void showTopNotice(Activity act) {
        // Peeks without removing, so the notice stays queued until it is closed.
        AbstractNotice notice = noticeQueue.peek();
        if (notice != null) {
            showNotice(act, notice);
        }
    }

    /**
     * 显示指定的Notice，如要切换使用poll()方法<br>
     * 第一次使用该方法，必须绑定一个Activity<br>
     * 切换activity时再调用该方法，要注意传入的activity不能为null<br>
     */
    public void showNotice(Activity act, AbstractNotice notice) {
        // A different activity means the old frame and timers belong to it, so a new frame and
        // handler are made and pending callbacks on the old handler are dropped.
        if (this.act != act) {
            this.act = act;
            t = createFrame(act);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler(act.getMainLooper());
        } else if (isFrameShowing(t)) {
            //是否已经显示着，同一个就不再管，不同的则替换
            //这一步在同一个activity里切换notice中起作用
            if (notice.equals(noticeQueue.peek())) {
                //同一个notice已在显示，直接返回
                return;
            }
            //显示不同的就先销毁，再显示
            closeFrame(t);
        }

        if (notice != null) {
            showNotice(notice);
        }
    }

    public void cancel() {
        //取消所有延时关闭任务
        if (handler != null) {
            // Removes every pending timed dismiss; the frame itself is left as it is.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public abstract T createFrame(Activity act);

    public abstract boolean isFrameShowing(T t);

    /**
     * 关闭frame，在用户交互时通知需要彻底关闭，根据不同模式可以重复利用也可以手动销毁
     */
    public abstract void closeFrame(T t);

    public abstract void setFrameContent(T t, View content);

    public abstract void showFrame(T t, Activity act);
}
