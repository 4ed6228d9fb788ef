/*
 * Runs the customer-service chat for the logged-in user: it fetches chat credentials from the
 * server, checks and stores them, starts the chat library with them, and reacts to that library's
 * callbacks. init must run first, since it stores the context used for progress and toasts and
 * registers the listener whose login-success callback flushes outgoing text. Outgoing texts go
 * through sendMsgQueue and sendingMsgs, which addMsg, removeMsg and executeSendTask share: an
 * entry leaves the queue only after a send succeeds or removeMsg is called. Broadcast receipts are
 * reported to the server, and an owner-change command drops the cached IM entry and fetches again.
 */
package com.dx168.epmyg.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dx168.chat2.EaseHelper;
import com.dx168.chat2.chat.ChatLibService;
import com.dx168.chat2.domain.EaseInfo;
import com.dx168.chat2.utils.ChatUtil;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.IMInfo;
import com.dx168.epmyg.bean.Report;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Service;
import com.dx168.epmyg.utils.CRMStateManager;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.epmyg.view.dialog.CallDialog;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class ChatService implements Constants{
    private static final String TAG = ChatService.class.getSimpleName();

    /**
     * Built with the singleton, so it is bound to the looper of the thread that first calls
     * getInstance; send retries and error toasts run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Texts waiting to be sent, in arrival order; equal texts may appear more than once, and each
     * removal takes out only the first equal entry.
     */
    private final List<String> sendMsgQueue = Collections.synchronizedList(new ArrayList());
    /**
     * Queued entries whose send has not reported back yet.
     */
    private final List<String> sendingMsgs = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Set by init and used for progress dialogs and one toast; the context passed to start does
     * not replace it.
     */
    private Context context;

    /**
     * Class initialization creates the instance once, on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final ChatService chatService = new ChatService();
    }

    public static ChatService getInstance() {
        return SingletonHolder.chatService;
    }

    /**
     * Must run before start or addMsg so the context is set and the listener registered; each call
     * overwrites the stored context.
     */
    public void init(Context context) {
        this.context = context;

        ChatLibService.getInstance().init(context, new ChatLibService.OnMessageListener() {

            @Override
            public void onMessageReceived(EMMessage message) {
                // Set for every received message; onFinish clears it.
                YGStateManager.getInstance().addFlag(StateManager.FLAG_EASEMOB_NEW_MSG);

                //根据字段isBroadcast,区分是否是群发消息
                boolean isBroadcast = message.getBooleanAttribute("isBroadcast", false);
                //判断上报群发消息
                if (isBroadcast) {
                    Logger.d(TAG, "上报群发收到时间");
                    reportGroupChat(message);
                }
            }

            @Override
            public void onCmdMessageReceived(EMMessage message) {
                // Every command body is cast before the action is checked; only OWNER_CSR_CHANGED
                // acts, other actions are ignored.
                EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
                if (body != null && "OWNER_CSR_CHANGED".equals(body.action())) {
                    Logger.d(TAG, "清除IM信息");
                    clearAndRefreshCurrentIMInfo();
                }
            }

            @Override
            public void onLoginSuccess(EaseInfo info) {

                // On chat login the app is notified, the CRM state goes online, queued texts get
                // another flush attempt, and then the chat library is started with the login info.
                EventEmitter.getDefault().emit(YGEvent.EASEMOB_LOGIN_SUCCESS);
                //聊天登录成功状态改为在线
                CRMStateManager.getInstance().online();

                executeSendTask();

                ChatLibService.getInstance().start(info);
            }

            // Login failure does nothing here; queued texts wait for a later flush.
            @Override
            public void onLoginFailed(int i, EaseInfo info) {

            }

            @Override
            public void onChatRestart() {
                // Reloads only for a logged-in user, passing 1 in the user-type slot; the result
                // goes to EaseHelper, not DataManager.
                if (DataManager.getInstance().isLogin()) {
                    reLoadIMInfo(LoginUser.get().getUsername(), 1);
                }
            }

            @Override
            public void onCallBack() {
                // The callback number is read from online config on each call, so the system
                // message shows the current value; it is sent with the stored info and no result
                // callback.
                String callback_number = OnlineConfigAgent.getInstance().getConfigParams(context, "callback_number");
                String msg = ChatUtil.buildSystemMsg(2, "客服已收到您的回电请求，请关注" + callback_number + "的来电");
                ChatLibService.getInstance().sendTextMessage(msg, DataManager.getInstance().getInfo());
            }

            @Override
            public void onFinish() {
                // Closing the chat clears the new-message flag and fetches the info again without
                // opening anything.
                YGStateManager.getInstance().removeFlag(StateManager.FLAG_EASEMOB_NEW_MSG);
                // add 为下一次获取聊天信息操作
                refresh();
            }
        });
    }

    public void start(Context context) {

        // User types below 3 get the call dialog instead of chat, shown only when a BaseActivity
        // context is passed; for example, type 2 shows the dialog, while type 3 goes on to
        // loadIMInfo(true).
        if (LoginUser.get() != null && LoginUser.get().getUserType() < 3) {
            if (context!=null && context instanceof BaseActivity) {
                CallDialog callDialog = new CallDialog(context);
                callDialog.show();
            }
            return;
        }

        if (LoginUser.get() != null && LoginUser.get().getUserType() > 0) {
            loadIMInfo(true);
        }
    }

    /**
     * 会话重启
     */
    public void refresh() {
        // With needJump false, a successful reply only hides progress and nothing is stored or
        // started; a code other than 1 still shows its error toast.
        loadIMInfo(false);

    }

    /**
     * The message stays queued until its send succeeds; executeSendTask either sends the queued
     * entries not already awaiting a result or triggers a refresh.
     */
    public void addMsg(String message) {
        sendMsgQueue.add(message);

        executeSendTask();
    }

    public void removeMsg(String message) {
        // Takes the first equal entry out of both lists; because the success callbacks call this,
        // a second equal text stays queued for the next flush.
        sendMsgQueue.remove(message);
        sendingMsgs.remove(message);
    }

    /**
     * 获取环信数据
     *
     * @param needJump 是否需要跳转
     */
    private void loadIMInfo(final boolean needJump) {
        // Progress is shown only when the stored context is a BaseActivity that is not finishing;
        // the same check guards hiding it in both callbacks.
        if (context != null && context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            ((BaseActivity) context).showProgress();
        }

        // With needJump and a cached info, chat starts at once from the cache; the request still
        // runs, but its success then only hides progress.
        final EaseInfo cacheInfo = DataManager.getInstance().getInfo();
        if (cacheInfo != null && needJump){
            checkEaseInfo(cacheInfo);
        }
        DX168API.get()
                .getImInfo(LoginUser.get().getUsername(), String.valueOf(LoginUser.get().getUserType()),
                        LoginUser.get().getToken(), LoginUser.get().getAppChannel())
                .subscribe(new AcsSubscriber<IMInfo>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        Logger.d("网络异常,IM信息加载失败");
                        if (context != null && context instanceof BaseActivity && !((BaseActivity) context).isFinishing()){
                            ((BaseActivity) context).hideProgress();
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg, IMInfo response) {
                        if (context != null && context instanceof BaseActivity && !((BaseActivity) context).isFinishing()){
                            ((BaseActivity) context).hideProgress();
                        }
                        if (code == 1) {
                            // Fresh info is used only when there was no cache at call time, and it
                            // passes through the same checkEaseInfo as cached info.
                            if (cacheInfo == null && needJump){
                                checkEaseInfo(convertIMtoEase(response));
                            }
                        } else {
                            // Any code other than 1 counts as an error and is toasted with its
                            // code and message.
                            showErrorMsg(code, msg);
                        }
                    }
                });

    }

    private void reLoadIMInfo(String customerId, int csrId) {
        // csrId is sent in the user-type slot of the request.
        DX168API.get().getImInfo(customerId, String.valueOf(csrId), LoginUser.get().getToken(), LoginUser.get().getAppChannel())
                .subscribe(new AcsSubscriber<IMInfo>() {
                    @Override
                    public void onFailure(Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int code, String msg, IMInfo response) {
                        // Credentials are accepted only when the code is 1 and all three Hx fields
                        // are non-empty; otherwise the server message is toasted with the stored
                        // context.
                        if (code == 1 && !TextUtils.isEmpty(response.getHxUsername()) &&
                                !TextUtils.isEmpty(response.getHxPassword()) &&
                                !TextUtils.isEmpty(response.getHxServiceId())) {
                            EaseHelper.getInstance().setEaseInfo(convertIMtoEase(response));
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 验证数据合法性
     *
     * @param info 待检测数据
     */
    private void checkEaseInfo(EaseInfo info) {
        // Null info or any empty Hx field stops here with a toast; nothing is stored or started.
        if (info == null ||
                TextUtils.isEmpty(info.getHxUsername()) ||
                TextUtils.isEmpty(info.getHxPassword()) ||
                TextUtils.isEmpty(info.getHxServiceId())) {
            showErrorMsg("客服连接数据缺失");

        } else {
            // Stored before start so that later flushes and callbacks find it in DataManager.
            DataManager.getInstance().setInfo(info);

            ChatLibService.getInstance().start(info);
        }
    }

    /**
     * 上报群发消息时间
     */
    private void reportGroupChat(final EMMessage message) {
        DX168Service dx168 = DX168API.get();
        if ("product".equals("debug")) {
            dx168 = DX168API.get("http://203.0.113.10:9011/");//测试服务器
        }

        // Arrival time is the local clock at receipt. If reading an attribute throws, the fields
        // not yet set stay unset and the report is still sent.
        Report report = new Report();
        try {
            report.setBroadIndex(message.getIntAttribute("broadIndex"));
            report.setBroadcastTime(message.getLongAttribute("broadcastTime"));
            report.setBroadcastId(message.getIntAttribute("broadcastId"));
            report.setArrivalTime(System.currentTimeMillis());
            report.setDeviceType("Android");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // The reply and any error are ignored.
        dx168.reportGroupChat(report)
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }


    private void clearAndRefreshCurrentIMInfo() {
        if (DataManager.getInstance().isLogin()) {
            // Only the logged-in user's entry is removed, keyed as the username plus "-iminfo"
            // (user u42 gives "u42-iminfo"); refresh runs either way.
            String key = getCacheKey(LoginUser.get().getUsername());
            YGApp.getInstance().getACache().remove(key);
        }

        refresh();
    }

    private String getCacheKey(String customerId) {
        return customerId + "-" + "iminfo";
    }

    /**
     * synchronized so two flushes cannot run their loops at the same time.
     */
    private synchronized void executeSendTask() {
        final EaseInfo info = DataManager.getInstance().getInfo();
        // Without a chat login or stored info nothing is sent; refresh fetches info instead, and
        // the texts stay queued.
        if (EaseHelper.getInstance().isLogined() && info != null) {
            // Sends every queued entry that is not already awaiting its send result.
            for (int i = 0; i < sendMsgQueue.size(); i++) {
                final String content = sendMsgQueue.get(i);
                // Marking an entry before sending it stops a later flush from sending it twice.
                // Because contains matches by equality, a second equal text is skipped in this
                // round. It goes out in a later flush, after the first one succeeds.
                if (sendingMsgs.contains(content)) {
                    continue;
                }
                sendingMsgs.add(content);
                ChatLibService.getInstance().sendTextMessage(content, info, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        removeMsg(content);
                    }

                    @Override
                    public void onError(int code, String error) {
                        //错误码202不重发
                        if (code != 202) {
                            // Other codes get one retry 5000 ms later on the handler's thread; the
                            // text stays in sendingMsgs meanwhile, so flushes during the wait skip
                            // it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.d(TAG, "retry send msg...: " + content);

                                    // A successful retry removes the entry; a failed one leaves
                                    // it queued for the next flush.
                                    ChatLibService.getInstance().sendTextMessage(content, info, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            removeMsg(content);
                                        }

                                        @Override
                                        public void onError(int code, String error) {
                                            // Only the sending mark is dropped, so the next flush
                                            // sends the text again.
                                            sendingMsgs.remove(content);
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }
                                    });
                                }
                            }, 5000);
                        } else {
                            // Not retried now; it stays queued for the next flush.
                            sendingMsgs.remove(content);
                        }
                        Logger.d(TAG, "EMChatManager send fail: code: " + code + " error: " + error);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }
        } else {
            refresh();
        }
    }

    private void showErrorMsg(final String msg) {
        // Posted to the handler so the toast runs on its thread; the application context keeps it
        // independent of any activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(YGApp.getInstance(), msg, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void showErrorMsg(final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For code 5 and message "bad" this shows "code:5" and "msg:bad" on two lines.
                Toast.makeText(YGApp.getInstance(), "code:" + code + "\nmsg:" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the three Hx fields, the customer id and UUID, and the nickname, avatar and WeChat
     * name from the nested service info, which must be non-null; it also adds the user's own
     * avatar and the configured callback number.
     */
    private EaseInfo convertIMtoEase(IMInfo imInfo) {
        EaseInfo easeInfo = new EaseInfo();
        easeInfo.setHxUsername(imInfo.getHxUsername());
        easeInfo.setHxPassword(imInfo.getHxPassword());
        easeInfo.setHxServiceId(imInfo.getHxServiceId());
        easeInfo.setCrmCustomerId(imInfo.getCrmCustomerId());
        easeInfo.setHxUUID(imInfo.getHxUUID());
        easeInfo.setHeadImage(imInfo.getServiceInfo().getHeadImage());
        easeInfo.setNickName(imInfo.getServiceInfo().getNickname());
        easeInfo.setHeadImage(imInfo.getServiceInfo().getHeadImage());
        easeInfo.setWechatName(imInfo.getServiceInfo().getWechatNm());
        easeInfo.setLocalHeadImage(LoginUser.get().getHeadImage());
        easeInfo.setCallbackNumber(OnlineConfigAgent.getInstance().getConfigParams(YGApp.getInstance(), "callback_number"));
        return easeInfo;
    }
}
