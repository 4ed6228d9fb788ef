/*
 * Singleton that drives the WPB socket integration and the related HTTP calls. As soon as it is
 * built, it starts a self-rescheduling poll for the button config. init() then configures and
 * connects the socket facade, subscribes to login and logout events, and registers server notify
 * handlers. After a socket login or registration, accLogin performs an HTTP account login,
 * retrying until it succeeds, and then loads coupons into DataManager grouped by channel. All
 * progress is published as StateManager flags. Every delayed retry goes through one Handler, so a
 * pending retry can be cancelled by removing its Runnable. Static helpers convert volumes and
 * prices for display.
 */
package com.dx168.epmyg.service;

import android.os.Handler;
import android.text.TextUtils;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.ButtonConfig;
import com.dx168.epmyg.bean.DataBean;
import com.dx168.epmyg.bean.NoticeReceiveCoupon;
import com.dx168.epmyg.bean.ResultListBean;
import com.dx168.epmyg.bean.TicketInfo;
import com.dx168.epmyg.bean.ZPTicketInfo;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.rpc.http.ToolHttpCallback;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.RC4Util;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBConfig;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.dx168.wpbsocket.WPBSocketClient;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微盘宝Socket Service
 */

public class WPBService implements EventEmitter.OnEventListener {
    private static final String logTag = WPBService.class.getSimpleName();
    private static final WPBService INSTANCE = new WPBService();
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * the poll and the retries all run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Drops any pending run of itself, so that a reloadData call and a scheduled poll
            // never leave two polls queued.
            handler.removeCallbacks(this);
            requestWPBConfig(new ToolHttpCallback<ButtonConfig>() {
                @Override
                public void onSuccess(int statusCode, Headers headers, int code, String message, ButtonConfig bean) {
                    // Next poll in 600000 ms (10 minutes) after code 1, in 10 s after any other
                    // code, and in 5 s after a network failure.
                    if (code == 1) {
                        buttonConfig = bean;
                        handler.postDelayed(runnable, 600000);
                    } else {
                        handler.postDelayed(runnable, 10000);
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    handler.postDelayed(runnable, 5000);
                }
            });
        }
    };
    private ButtonConfig buttonConfig;

    public static WPBService getInstance() {
        return INSTANCE;
    }

    /**
     * The config poll starts when the singleton is created, even if init() is never called.
     */
    private WPBService() {
        handler.post(runnable);
    }

    /**
     * 微盘宝初始化
     */
    public void init() {
        WPBConfig config = new WPBConfig(!"product".equals("product"));
        config.setChannel(DataManager.getInstance().getChannel());
        config.setClientType(10008);
        config.setConnectKey("YOUR_WPB_CONNECT_KEY");
        config.setClientVersion("com.dx168.epmyg:" + DeviceUtil.getCurrentVersionName(YGApp.getInstance()));
        WPBFacade.getInstance().init(YGApp.getInstance(), config);
        // Login and logout events switch the socket and the account login on and off. See onEvent.
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
        connect();
        // A session timeout only clears the logged-in flag. Nothing here reconnects or calls
        // accLogin again until a LOGIN notify arrives.
        WPBFacade.getInstance().setOnSessionTimeoutListener(new WPBSocketClient.OnSessionTimeoutListener() {
            @Override
            public void onSessionTimeout() {
                Logger.d(logTag, "cmd: 1078 微盘宝登录过期");
                StateManager.getInstance().removeFlag(StateManager.FLAG_WPB_LOGINED);
            }
        });
        // A server LOGIN notify with code 200 starts the HTTP account login that sets
        // FLAG_WPB_LOGINED.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.LOGIN, new WPBResponseHandler() {
            @Override
            public void onSuccess(WPBCmd cmd, int code, String message, Object data) {
                if (code == 200) {
                    accLogin();
                }
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable t) {
            }
        });
        // A successful registration reloads coupons, marks the user as registered for ZP and
        // starts the account login.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.REGISTER, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(WPBCmd cmd, int code, String message, JSONObject data) {
                if (code == 200) {
                    requestCoupon();
                    StateManager.getInstance().addFlag(StateManager.FLAG_WPB_REGISTERED_FOR_ZP);
                    LoginUser.get().setRegisterWpb(true);
                    accLogin();
                }
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable t) {
            }
        });
        WPBFacade.getInstance().registerNotify(this, WPBCmd.BUY_WITH_TICKET, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(WPBCmd cmd, int code, String message, JSONObject data) {
                if (code == 200) {
                    requestCoupon();
                }
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable t) {
            }
        });
        // The NOTICE event is emitted from onFinish of the coupon request, so it fires whether or
        // not the coupon list loaded.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_TICKET_CHANGE, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(WPBCmd cmd, int code, String message, JSONObject data) {
                if (code == 200) {
                    requestCoupon(new Callback() {
                        @Override
                        public void call() {
                            EventEmitter.getDefault().emit(YGEvent.NOTICE, new NoticeReceiveCoupon());
                        }
                    });
                }
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable t) {
            }
        });
    }

    /**
     * Lifecycle calls are forwarded to the optional callback. The config is stored and
     * FLAG_WPB_CONFIG_LOADED is set only for code 1 with non-null data.
     */
    private void requestWPBConfig(ToolHttpCallback<ButtonConfig> callback) {
        String url = Env.current().toolServer + "/api/sliverTicket/getZpSliverTicket";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new ToolHttpCallback<DataBean<ButtonConfig>>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String message, DataBean<ButtonConfig> bean) {
                        if (code == 1 && bean.getData() != null) {
                            buttonConfig = bean.getData();
                            StateManager.getInstance().addFlag(StateManager.FLAG_WPB_CONFIG_LOADED);
                        }
                        // The callback receives the unwrapped data even when the code is not 1.
                        if (callback != null) {
                            callback.onSuccess(statusCode, headers, code, message, bean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (callback != null) {
                            callback.onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    public String getButtonImage() {
        if (buttonConfig != null) {
            return buttonConfig.getButtonImage();
        }
        return "";
    }

    /**
     * A showButton of 0 means shown. A value of 1, any other value, or no loaded config yields
     * false.
     */
    public boolean isShowButton() {
        if (buttonConfig != null) {
            if (buttonConfig.getShowButton() == 0) {//0表示显示
                return true;
            } else if (buttonConfig.getShowButton() == 1) {//1表示隐藏
                return false;
            }
        }
        return false;
    }

    @Override
    public void onEvent(EventEmitter.EventKey tag, Object data) {
        // Clears the order-list flag on every login. Only users with a user type of at least 2
        // keep a socket connection; lower types are disconnected.
        if (tag == YGEvent.LOGIN) {
            StateManager.getInstance().removeFlag(StateManager.FLAG_GET_WPB_ORDER_LIST);
            if (LoginUser.get().getUserType() >= 2) {
                connect();
            } else {
                WPBFacade.getInstance().disconnect();
            }
        } else if (tag == YGEvent.LOGOUT) {
            StateManager.getInstance().removeFlag(StateManager.FLAG_WPB_LOGINED);
            WPBFacade.getInstance().disconnect();
            // Cancels any queued account-login retry, so a retry cannot run after logout.
            handler.removeCallbacks(accLoginRetryRunnable);
        }
    }

    public void connect() {
        connect(null);
    }

    /**
     * Connects using the current user's phone. The wrapper applies the state flags before the
     * optional handler runs.
     */
    public void connect(final WPBResponseHandler<JSONObject> responseHandler) {
        WPBFacade.getInstance().connect(LoginUser.get().getPhone(), new WPBResponseWrapper(this, responseHandler));
    }

    /**
     * Scales by 1000 and subtracts 30. For example, 4.5 gives 4470.0. A null price throws
     * NullPointerException on unboxing.
     */
    public static double convertPrice(Double price) {
        return price * 1000 - 30;
    }

    /**
     * Runs the config poll at once. Because run() removes its own pending callbacks, this replaces
     * the next scheduled poll instead of adding to it.
     */
    public void reloadData() {
        handler.post(runnable);
    }

    private Runnable accLoginRetryRunnable = new Runnable() {
        @Override
        public void run() {
            accLogin();
        }
    };

    /**
     * Does nothing when the user has no phone, so no retry is scheduled in that case.
     */
    private void accLogin() {
        String phoneNumber = LoginUser.get().getPhone();
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Keeps at most one retry pending, even when accLogin is called again from a notify.
            handler.removeCallbacks(accLoginRetryRunnable);
            String encodeStr = RC4Util.EncodeByRC4(phoneNumber, "YOUR_RC4_KEY");
            try {
                // RC4 output is URL-encoded so that it can go into the query string. If encoding
                // throws, the raw RC4 string is used.
                encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The same encoded value is sent as both p and t.
            String url = Env.current().acsServer + "/api/wpb/app/login?p=" + encodeStr + "&t=" + encodeStr;
            Logger.d("encodeurl: " + url);
            OkHttpUtils.get().url(url).build().execute(new AcsHttpCallback<JSONObject>() {
                @Override
                public void onSuccess(int statusCode, Headers headers, int code, String message, JSONObject result) {
                    handler.removeCallbacks(accLoginRetryRunnable);
                    // Code 1 marks the account as logged in and loads coupons. Any other code
                    // retries after 10 s, and a network failure retries after 5 s, with no limit
                    // until success or logout.
                    if (code == 1) {
                        StateManager.getInstance().addFlag(StateManager.FLAG_WPB_LOGINED);
                        requestCoupon();
                    } else {
                        handler.postDelayed(accLoginRetryRunnable, 10000);
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    handler.postDelayed(accLoginRetryRunnable, 5000);
                }
            });
        }
    }

    /**
     * Below 200 the weight is volume × 0.1 / 8, so 80 gives 1.0. From 200 up it is volume × 5 /
     * 200, so 200 gives 5.0, while 199 gives 2.4875.
     */
    public static double calcWeight(int volume) {
        if (volume < 200) {
            double weight = 0.1 * volume / 8.0;
            return weight;
        } else {
            // volume * 5 is computed in int before the division by the double.
            double weight = volume * 5 / 200.0;
            return weight;
        }
    }

    /**
     * Weight times the price scaled by 1000. For example, volume 80 at 4.0 gives 1.0 × 4000 =
     * 4000.0.
     */
    public static double calcMarketPrice(int volume, double silverPrice) {
        double weight = calcWeight(volume);
        double price = weight * (silverPrice * 1000);
        return price;
    }

    public static String getFormatMarketPrice(int volume, double silverPrice) {
        // The pattern "0" prints no decimal places, using DecimalFormat's default rounding.
        DecimalFormat df = new DecimalFormat("0");
        double price = calcMarketPrice(volume, silverPrice);
        return df.format(price);
    }

    /**
     * Lets a caller run code once a coupon request has finished, whatever its outcome.
     */
    private interface Callback {
        void call();
    }

    /**
     * Reloads the coupon list through the socket TICKET_LIST request. Callers see an empty list
     * and a cleared FLAG_WPB_COUPON_LOADED until the response arrives.
     */
    public void requestCoupon(final Callback callback){
        try {
            // The existing list is cleared in place, so any holder of the old list reference also
            // sees it empty.
            if (DataManager.getInstance().getCouponList() != null){
                DataManager.getInstance().getCouponList().clear();
            }
            StateManager.getInstance().removeFlag(StateManager.FLAG_WPB_COUPON_LOADED);
            JSONObject jsonObject = new JSONObject();
            // One page of up to 10000 entries is requested, so every coupon is expected in a
            // single response.
            jsonObject.put("couponId","2");
            jsonObject.put("pageNo","0");
            jsonObject.put("pageSize","10000");
            WPBFacade.getInstance().request(WPBCmd.TICKET_LIST, jsonObject, new WPBResponseHandler<ResultListBean<TicketInfo>>() {
                @Override
                public void onSuccess(WPBCmd cmd, int code, String msg, ResultListBean<TicketInfo> result) {
                    if (result != null && result.getResult()!=null){
                        List<ZPTicketInfo> zpList = new ArrayList<ZPTicketInfo>();
                        for (TicketInfo temp : result.getResult()) {
                            int channel  = temp.getChannel();
                            ZPTicketInfo zp = null;
                            // Linear search for an entry with the same channel. Entries keep the
                            // order in which their channel first appears.
                            for (int i = 0; i < zpList.size(); i++) {
                                if (zpList.get(i).getChannel() == temp.getChannel()){
                                    zp = zpList.get(i);
                                    break;
                                }
                            }
                            // The first ticket of a channel supplies the couponId and the start
                            // and end times, with a weight of 1. For channels [3, 3, 5] the result
                            // is channel 3 with weight 2, then channel 5 with weight 1.
                            if (zp == null){
                                zp = new ZPTicketInfo();
                                zp.setChannel(channel);
                                zp.setCouponId(temp.getCouponId());
                                zp.setWeight(1);
                                zp.setCouponName("现金券");
                                zp.setStartTime(temp.getStartTime());
                                zp.setEndTime(temp.getEndTime());
                                zpList.add(zp);
                            }else{
                                // Each later ticket of the same channel only raises the count
                                // stored as weight.
                                int weight = zp.getWeight();
                                zp.setWeight(weight+1);
                            }
                        }
                        // The list in DataManager is replaced only when the response has a result
                        // list. Otherwise it stays empty from the earlier clear.
                        DataManager.getInstance().setCouponList(zpList);
                    }
                    // Set on every success, even when the result was null. On failure the flag
                    // stays cleared.
                    StateManager.getInstance().addFlag(StateManager.FLAG_WPB_COUPON_LOADED);
                }

                @Override
                public void onFailure(WPBCmd cmd, Throwable t) {
                }

                // Runs the callback after both success and failure.
                @Override
                public void onFinish() {
                    if (callback != null){
                        callback.call();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestCoupon() {
       requestCoupon(null);
    }
}
