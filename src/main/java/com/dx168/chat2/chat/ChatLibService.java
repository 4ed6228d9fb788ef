/*
 * Serves as the host app's entry point into the chat module. init stores a context and an
 * OnMessageListener, and it routes EaseHelper's incoming message callbacks to that listener. start
 * either opens the chat screen or logs in first. The other public methods forward text sends to
 * EaseHelper or relay chat lifecycle events back to the listener. The context and listener live in
 * the one shared instance, so init must run before start or any relay method.
 */
package com.dx168.chat2.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dx168.chat2.EaseHelper;
import com.dx168.chat2.callback.EMLoginCallBack;
import com.dx168.chat2.domain.EaseInfo;
import com.dx168.chat2.ui.activity.Chat2Activity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

/**
 * 聊天服务
 */
public class ChatLibService {
    private static final String TAG = ChatLibService.class.getSimpleName();
    /**
     * Built without a Looper argument, so it posts to the thread that first calls getInstance, and
     * that thread must have a Looper.
     */
    private final Handler handler = new Handler();
    private Context myContext;
    /**
     * Never null-checked here; every listener callback below dereferences it directly.
     */
    public OnMessageListener myMessageListener;

    private static final class SingletonHolder {
        private static final ChatLibService chatService = new ChatLibService();
    }

    public static ChatLibService getInstance() {
        return ChatLibService.SingletonHolder.chatService;
    }

    /**
     * 处理内部消息监听，再回调在外部使用的监听方法
     * @param context 上下文对象
     * @param messageListener 监听
     */
    public void init(Context context , OnMessageListener messageListener){
        myContext = context ;
        myMessageListener = messageListener ;
        // Incoming messages are forwarded unchanged, on whatever thread EaseHelper invokes this
        // adapter.
        EaseHelper.getInstance().setEaseChatListener(new EaseHelper.EaseChatListener(){

            @Override
            public void onMessageReceived(EMMessage message) {
                myMessageListener.onMessageReceived(message);
            }

            @Override
            public void onCmdMessageReceived(EMMessage message) {
                myMessageListener.onCmdMessageReceived(message);
            }
        });
    }

    /**
     * 开始对话，没有登录进行登录，已登录跳转聊天页面
     */
    public void start(final EaseInfo easeInfo) {
        // Stored on EaseHelper first, because login below receives no info of its own.
        EaseHelper.getInstance().setEaseInfo(easeInfo);
        // If already logged in, the chat screen opens at once; otherwise a successful login is
        // only reported to the listener, and no screen is opened here.
        if (EaseHelper.getInstance().isLogined()) {
            gotoChatActivity(easeInfo);
        }else {
            easeLogin(easeInfo);
        }
    }

    /**
     * 环信登录
     * @param info 参数
     */
    private void easeLogin(final EaseInfo info){
        // 登录环信
        EaseHelper.getInstance().login(new EMLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                Log.e(TAG, "环信登录成功！");

                // Posted so the listener's success callback runs on the handler's thread rather
                // than on the login callback's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myMessageListener.onLoginSuccess(info);
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                super.onError(code, msg);
                Log.e(TAG, "环信登录失败!： " + msg);
                EaseHelper.getInstance().logout();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorMsg(code, msg);
                    }
                });
                // Called directly rather than posted, so it runs on the login callback's thread
                // and may fire before the error toast appears.
                myMessageListener.onLoginFailed(code,info);
            }
        });
    }

    /**
     * 进入客服页面
     * @param easeInfo 参数
     */
    public void gotoChatActivity(EaseInfo easeInfo){
        // The info travels as a Serializable extra under the key EaseInfo, and chatType is always
        // 1 here; the screen reads these same keys.
        Intent intent = new Intent(myContext, Chat2Activity.class);
        intent.putExtra("chatType", 1);  // 普通聊天
        intent.putExtra("EaseInfo", easeInfo);
        myContext.startActivity(intent);
    }

    /**
     * 传递参数
     * @param easeInfo：环信聊天参数
     */
    public void setEaseInfo(EaseInfo easeInfo) {
        EaseHelper.getInstance().setEaseInfo(easeInfo);
    }

    /**
     *  发送文本消息
     * @param content 内容
     * @param easeInfo 环信信息
     */
    public void sendTextMessage(String content, EaseInfo easeInfo) {
        sendTextMessage(content, easeInfo, null);
    }

    public void sendTextMessage(String content, EaseInfo easeInfo,EMCallBack sendMessagecallBack) {
        // Null or empty content is sent as a single space, so "" becomes " " and a message is
        // still produced.
        if (TextUtils.isEmpty(content)) {
            content = " ";
        }
        // easeInfo only gates the send: when it is null nothing is sent and no callback fires, and
        // otherwise it is not passed on.
        if (easeInfo != null) {
            // A null callback selects EaseHelper's one-argument overload; the two-argument
            // sendTextMessage above relies on this.
            if (sendMessagecallBack == null) {
                EaseHelper.getInstance().sendTextMessage(content);
            } else {
                EaseHelper.getInstance().sendTextMessage(content, sendMessagecallBack);
            }
        }
    }

    /**
     * 重新开启对话
     */
    public void onChatRestart() {
        myMessageListener.onChatRestart();
    }

    public void onCallBack() {
        myMessageListener.onCallBack();
    }

    /**
     * 对话结束
     */
    public void onFinish() {
        myMessageListener.onFinish();
    }

    /**
     * 提示msg
     */
    private void showErrorMsg(int code, String msg) {
        // Posts again to the same handler, so the toast always shows on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(myContext, "code:" + code + "\n" +
                        "msg:" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Implemented by the host and passed to init. Login results and incoming messages may arrive
     * on different threads.
     */
    public interface OnMessageListener{

        /**
         * 登录成功
         */
        void onLoginSuccess(EaseInfo easeInfo);

        /**
         * 登录失败
         */
        void onLoginFailed(int code , EaseInfo easeInfo);
        /**
         * 接收消息
         */
        void onMessageReceived(EMMessage message);
        /**
         * 接收到了CMD消息
         */
        void onCmdMessageReceived(EMMessage message);

        /**
         * 重新开启对话
         */
        void onChatRestart();

        /**
         * 唤起对话功能
         */
        void onCallBack();

        /**
         * 结束对话
         */
        void onFinish();

    }
}
