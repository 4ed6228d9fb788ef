/*
 * Hosts a web page that reaches native account, navigation and upload functions through named
 * JavaScript bridge handlers. The handlers read and write the shared LoginUser, connect to the WPB
 * socket, open other screens and send system messages to ChatService. Pages load only after
 * VisitService reports code 1. An ID photo request travels from ytx:navigate through
 * selectImageFromWebView to ImageCropHelper, whose result comes back via onActivityResult;
 * upLoadImage then sends the stored name back to the page with callHandler. LOGIN and LOGOUT
 * events make onEvent notify the page so it can read the user again.
 */
package com.dx168.epmyg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.TradeOtherInfo;
import com.dx168.epmyg.bean.VisitUserInfo;
import com.dx168.epmyg.easemob.ChatUtil;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.VisitService;
import com.dx168.epmyg.service.WPBService;
import com.dx168.epmyg.utils.OpenAccountUploadImgTask;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.http.OKHttpCallback;
import com.dx168.framework.jsbridge.BridgeHandler;
import com.dx168.framework.jsbridge.CallBackFunction;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.ImageCropHelper;
import com.dx168.framework.utils.JsonUtils;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.TelephoneUtil;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.google.gson.Gson;

import java.io.File;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewActivity extends WebViewActivity implements EventEmitter.OnEventListener {

    /**
     * Helper for the current ID photo pick. Each selectImageFromWebView call replaces it, and
     * onActivityResult forwards results only to the newest one; it stays null until the first
     * pick.
     */
    private ImageCropHelper imageCropHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress bar inherited from the base screen is hidden for every page shown here.
        pb.setVisibility(View.GONE);

        // With these registrations, onEvent fires on login and logout and can push ytx:userUpdated
        // to the page.
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
    }

    @Override
    public void loadUrl(final String url) {
        VisitService.getInstance().getVisitUserInfo(new VisitService.VisitUserInfoCallback() {
            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, VisitUserInfo response) {
                if (code == 1) {
                    BridgeWebViewActivity.super.loadUrl(url);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });


    }

    @Override
    protected void registerNavigateType() {
        webView.registerHandler("ytx:getUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Builds the reply from the current LoginUser's bank, phone, trade and sign fields
                // plus the whole user object, then serialises it with Gson.
                AcsLoginResponse response = new AcsLoginResponse();
                response.setBankInfo(LoginUser.get().getBankInfo());
                response.setPhone(LoginUser.get().getPhone());
                response.setTradeOtherInfo(LoginUser.get().getTradeOtherInfo());
                response.setSign(LoginUser.get().getSign());
                response.setRegisterWpb(LoginUser.get().isRegisterWpb());
                response.setUser(LoginUser.get());
                String dataStr = new Gson().toJson(response);

                try {
                    // Copies every field of the nested "user" object up to the top level, and the
                    // user's value wins on a clash. For example
                    // {"phone":"p","user":{"account":"a"}} also gains "account":"a" at the top. If
                    // parsing fails or "user" is absent, the exception is caught and the
                    // unflattened Gson string is sent.
                    JSONObject obj = new JSONObject(dataStr);
                    JSONObject userObj = obj.optJSONObject("user");
                    Iterator<String> it = userObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object val = userObj.get(key);
                        if (val != null) {
                            obj.put(key, val);
                        }
                    }
                    dataStr = obj.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.d(TAG, "getUser");
                function.onCallBack(dataStr);
            }
        });

        //设置用户信息(和getUser对应)
        webView.registerHandler("ytx:setUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d(TAG, "setUser info received");
                // user stays null if the payload cannot be parsed, and then the stored LoginUser
                // is kept. Even so, the code below still runs onLogin and the WPB connect, and it
                // still replies with status 200.
                LoginUser user = null;
                try {
                    AcsLoginResponse response = JsonUtils.jsonToObject(data, AcsLoginResponse.class);
                    user = response.getUser();
                    // tradeAccount is overwritten with the user's account. The later copy from
                    // tradeAccount therefore leaves tradeYgUsername equal to the account whether
                    // or not trade info was sent.
                    if (response.getTradeOtherInfo() != null) {
                        response.getTradeOtherInfo().tradeAccount = user.getAccount();
                    }
                    user.setTradeYgUsername(user.getAccount());
                    user.setLoginType(0);
                    user.setSign(response.getSign());
                    // An empty phone in the payload keeps whatever phone the parsed user object
                    // already holds.
                    if (!TextUtils.isEmpty(response.getPhone())) {
                        user.setPhone(response.getPhone());
                    }
                    user.setTradeOtherInfo(response.getTradeOtherInfo());
                    user.setBankInfo(response.getBankInfo());
                    user.setRegisterWpb(response.isRegisterWpb());

                    if (user.getTradeOtherInfo() != null) {
                        user.setTradeYgUsername(user.getTradeOtherInfo().tradeAccount);
                    }
                } catch (Throwable e) {

                }
                if (user != null) {
                    // The parsed user replaces the shared LoginUser and is persisted before the
                    // login hooks below run.
                    LoginUser.set(user);
                    LoginUser.get().save2local();
                }
                YGApp.getInstance().onLogin();
                WPBService.getInstance().connect();

                JSONObject obj = new JSONObject();
                try {
                    // The reply is always statusCode 200, with the current LoginUser serialised as
                    // debuginfo, whatever happened above.
                    obj.put("statusCode", 200);
                    obj.put("debuginfo", new Gson().toJson(LoginUser.get()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                function.onCallBack(obj.toString());

            }
        });

        //用户手机号绑定交易账号
        webView.registerHandler("ytx:bindTradeAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Logger.d("bindTradeAccount data: " + data);
                    // optString gives "" for a missing key. A payload without tradeId therefore
                    // stores an empty trade username and account, and a missing phoneNumber leaves
                    // the phone unchanged.
                    JSONObject obj = new JSONObject(data);
                    String tradeId = obj.optString("tradeId");
                    String phoneNumber = obj.optString("phoneNumber");

                    LoginUser.get().setTradeYgUsername(tradeId);
                    LoginUser.get().setAccount(tradeId);
                    // Trade info is created when absent so the account can be marked as opened
                    // (accountStatus 1) and contracted.
                    if (LoginUser.get().getTradeOtherInfo() == null) {
                        LoginUser.get().setTradeOtherInfo(new TradeOtherInfo());
                    }
                    LoginUser.get().getTradeOtherInfo().accountStatus = 1;
                    LoginUser.get().getTradeOtherInfo().contract = 1;

                    if (!TextUtils.isEmpty(phoneNumber)) {
                        LoginUser.get().setPhone(phoneNumber);
                    }

                    LoginUser.set(LoginUser.get());
                    LoginUser.get().save2local();

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                JSONObject response = new JSONObject();
                try {
                    response.put("statusCode", 200);
                    response.put("debuginfo", new Gson().toJson(LoginUser.get()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("bindTradeAccount response: " + response.optInt("statusCode"));
                function.onCallBack(response.toString());
            }
        });


        webView.registerHandler("ytx:wpbRegisterUrl", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // A socket connect is started if needed before the registration request is sent.
                if (!WPBFacade.getInstance().isConnected()) {
                    WPBService.getInstance().connect();
                }

                JSONObject params = new JSONObject();
                try {
                    // The registration request carries the trade username, phone and encoded
                    // device id, plus fixed reffer and id values.
                    params.put("loginacc", LoginUser.get().getTradeYgUsername());
                    params.put("mobile", LoginUser.get().getPhone());
                    params.put("reffer", "99");
                    params.put("deviceId",TelephoneUtil.getEncodedDeviceId(getContext()));
                    params.put("id", "501");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // this is the BridgeHandler instance, not the activity. A 200 reply gives
                // {"statusCode":200,"registerUrl":url}. A 200 reply with no "url" throws inside
                // the try and leaves only statusCode 200. Any other status or a failure gives
                // statusCode 500 with an empty registerUrl.
                WPBFacade.getInstance().request(this, WPBCmd.REGIST_FOR_ZP, params, new WPBResponseHandler<JSONObject>() {
                    @Override
                    public void onSuccess(WPBCmd command, int statusCode, String debugMessage, JSONObject response) {
                        JSONObject data = new JSONObject();

                        if (statusCode == 200) {
                            try {
                                data.put("statusCode", 200);
                                data.put("registerUrl", response.getString("url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            try {
                                data.put("statusCode", 500);
                                data.put("registerUrl", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.d("zp_regist: " + data.toString());
                        function.onCallBack(data.toString());
                    }

                    @Override
                    public void onFailure(WPBCmd command, Throwable t) {
                        JSONObject data = new JSONObject();

                        try {
                            data.put("statusCode", 500);
                            data.put("registerUrl", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Logger.d("zp_regist: " + data.toString());
                        function.onCallBack(data.toString());
                    }
                });
            }
        });

        webView.registerHandler("ytx:unbindTradeAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // The binding is cleared only in memory. Nothing is saved and the page gets no
                // reply.
                LoginUser.get().setTradeYgUsername(null);
                LoginUser.get().setAccount(null);
            }
        });

        webView.registerHandler("ytx:navigate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.e("webview callback data: " + data);
                // The page never receives a reply from navigate, including when its data is empty.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                try {
                    JSONObject obj = new JSONObject(data);
                    // A missing or non-numeric type becomes 0, which matches no case, so the call
                    // is silently ignored; unlisted types are ignored too.
                    int type = obj.optInt("type");
                    switch (type) {
                        case 8:
                            Intent liveIntent = new Intent(BridgeWebViewActivity.this, LiveActivity.class);
                            startActivity(liveIntent);
                            break;
                        case 201://选择身份证正面
                            // The keyboard is hidden first so it does not cover the photo source
                            // sheet.
                            hideSoftInput();
                            selectImageFromWebView(201);
                            break;
                        case 202://选择身份证背面
                            hideSoftInput();
                            selectImageFromWebView(202);
                            break;
                        case 105://结算入金
                            MyAccountActivity.start(BridgeWebViewActivity.this,true);
                            break;
                        case 106://关闭当前页面
                            // This uses super.finish(), so it bypasses this class's finish()
                            // override and the page does not get the ytx_destroy call.
                            BridgeWebViewActivity.super.finish();
                            break;
                        case 107://交易计划编辑器
                            Intent intent = new Intent(getContext(), TradePlanActivity.class);
                            String detail = obj.optString("detail");

                            // The page's detail string is turned into the editor URL and passed
                            // under the "url" extra.
                            String writeTradePlanURL = YGUtil.getTradePlanDetailURL(detail);
                            intent.putExtra("url", writeTradePlanURL);
                            getContext().startActivity(intent);
                            break;
                        case 108://立即沟通
                            Logger.d(TAG, "gotoim");
                            ChatService.getInstance().start(BridgeWebViewActivity.this);
                            break;
                        case 110://开通直播账号
                            Intent activationIntent = new Intent(getContext(), OpenAccountActivity.class);
                            startActivity(activationIntent);
                            break;
                        case 111://绑定手机号

                            Intent bindPhoneIntent = new Intent(getContext(), CallMeActivity.class);
                            bindPhoneIntent.putExtra("activityId", "1819");
                            startActivity(bindPhoneIntent);
                            break;
                        case 112://直播大厅-入金
                            MyAccountActivity.start(BridgeWebViewActivity.this,true);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("ytx:notifycsr", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Logger.d(TAG, "ytx:notifycsr: " + data);
                    // Missing type or msg fields become empty strings. The built system message
                    // goes to ChatService, and the page gets no reply.
                    JSONObject obj = new JSONObject(data);
                    String type = obj.optString("type");
                    String msg = obj.optString("msg");
                    ChatService.getInstance().addMsg(ChatUtil.buildSystemMsg(type, msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("ytx:openAccountDeal", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // Opens the link in the plain WebViewActivity, not a bridge screen. Missing
                    // title or url fields become empty strings.
                    WebViewActivity.start(getContext(), obj.optString("title"), obj.optString("url"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("ytx:bindBankSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Marks the account as bank-bound (accountStatus 0, contract 1, userType 2) on the
                // shared user and saves it. It then replies 200 with the serialised user.
                LoginUser user = LoginUser.get();
                if (user.getTradeOtherInfo() == null) {
                    user.setTradeOtherInfo(new TradeOtherInfo());
                }
                user.getTradeOtherInfo().accountStatus = 0;
                user.getTradeOtherInfo().contract = 1;
                user.setUserType(2);
                user.save2local();

                JSONObject obj = new JSONObject();
                try {
                    obj.put("statusCode", 200);
                    obj.put("debuginfo", new Gson().toJson(LoginUser.get()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                callBackFunction.onCallBack(obj.toString());
            }
        });
    }

    /**
     * Does nothing while svProgressHUD is showing. The type, 201 (front) or 202 (back), is
     * captured by the callbacks and later picks the upload name and the page handler.
     */
    private void selectImageFromWebView(final int type) {
        if (svProgressHUD != null && svProgressHUD.isShowing()) return;

        // start() shows an action sheet. Position 0 opens the camera, position 1 opens the album,
        // and cancelling starts neither.
        imageCropHelper = new ImageCropHelper(this) {
            @Override
            public void start() {
                BridgeWebViewActivity.this.hideSoftInput();
                String title = type == 201 ? "身份证正面" : "身份证背面";
                new AlertView(title, null, "取消", null, new String[]{"拍照", "从相册中选择"}, BridgeWebViewActivity.this.getContext(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            imageCropHelper.takePicture();
                        } else if (position == 1) {
                            imageCropHelper.openAlbum();
                        }
                    }
                }).show();
            }
        };
        imageCropHelper.setCropImg(false);
        imageCropHelper.setOnCropListener(new ImageCropHelper.OnCropListener() {
            @Override
            public void onGetImage(final File imgFile, Bitmap bitmap) {
                // The picked file is uploaded as is, with cropping turned off above.
                upLoadImage(imgFile, type);
            }
        });
        imageCropHelper.start();
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return null;
    }

    public static void start(Context context, String title, String url) {
        // Passes title and url as extras for the launched screen.
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void upLoadImage(final File imgFile, final int type) {
        final OpenAccountUploadImgTask task = new OpenAccountUploadImgTask(imgFile) {
            @Override
            public String getUploadName() {
                // Type 201 uploads as certPhoto1; any other type, including 202, uploads as
                // certPhoto2.
                String uploadName = type == 201 ? "certPhoto1" : "certPhoto2";
                Logger.d("type:" + type + "uploadName: " + uploadName);
                return uploadName;
            }
        };
        task.execute(new OKHttpCallback<JSONObject>() {

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, JSONObject response) {
                hideProgress();

                String code = response.optString("code");

                // Only the string code "1" counts as success. The server's uniqueName is then sent
                // as both url and uniqueName, and an absent uniqueName becomes "".
                if (code != null && "1".equals(code)) {
                    Logger.d("upload img response: " + response);
                    String uniqueName = response.optString("uniqueName");
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("success", true);
                        obj.put("url", uniqueName);
                        obj.put("uniqueName", uniqueName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(null, null);
                        return;
                    }
                    Logger.d(">> image upload type： " + type + " data:" + obj.toString());
                    // callHandler takes the data first and the handler name last. 201 goes to
                    // ytx:photo:idfront and 202 to ytx:photo:idback.
                    if (type == 201) {
                        webView.callHandler(obj.toString(), null, "ytx:photo:idfront");
                    } else if (type == 202) {
                        webView.callHandler(obj.toString(), null, "ytx:photo:idback");
                    }
                } else {
                    // A non-"1" code shows the server's errorMsg, and the page is not told.
                    String msg = response.optString("errorMsg");
                    showLongToast(msg);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // On a network failure the user sees a toast, but the page gets no callback.
                hideProgress();
                e.printStackTrace();
                showLongToast("网络连接失败，请检查网络");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity result has to reach the helper, or a photo taken or chosen would never
        // reach upLoadImage.
        super.onActivityResult(requestCode, resultCode, data);
        if (imageCropHelper != null) {
            imageCropHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        Logger.d("BridgeWebViewActivity: finish: ");
        // Runs before super.finish() so the page gets its teardown call while the web view is
        // alive. ytx:navigate type 106 skips this step.
        webView.loadUrl("javascript:window.ytx_destroy()");
        super.finish();
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object o) {
        if (eventKey == YGEvent.LOGIN || eventKey == YGEvent.LOGOUT) {
            // The page receives an empty JSON object, not the user. Current user data is available
            // through ytx:getUser.
            webView.callHandler(new JSONObject().toString(), null, "ytx:userUpdated");
        }
    }
}
