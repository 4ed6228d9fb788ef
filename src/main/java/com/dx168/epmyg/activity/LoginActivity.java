/*
 * Login screen with two modes, trade account and mobile, that share one account field and one
 * password field. Text typed on each tab is kept in accountArr, so switching tabs restores that
 * tab's entry. submit validates the input and calls tradeAccountLogin, which connects the trade
 * socket and then makes a follow-up HTTP login in dxLogin, or mobileLogin, which makes one HTTP
 * POST. Each attempt stamps lastLoginToken, and the trade and mobile callbacks drop results whose
 * stamp is stale. On success the user is stored and flagged as logged in, RESULT_OK is set and the
 * activity finishes. FLAG_LOGIN_PROCESS is added in onCreate and removed in finish.
 */
package com.dx168.epmyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.NoticeLimitRevoke;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.LoginTabGroupView;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.RC4Util;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

import rx.functions.Func1;

public class LoginActivity extends BaseActivity {

    /**
     * 交易登录
     */
    private static final int TAB_TRADE_ACCOUNT = 0;

    /**
     * 手机登录
     */
    private static final int TAB_MOBILE = 1;

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * 传递交易账户
     */
    public static final String KEY_TRADE_ACCOUNT = "trade_account";

    /**
     * 传递手机号
     */
    public static final String KEY_PHONE_NUMBER = "phone_number";

    /**
     * These fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.tab_group_view)
    LoginTabGroupView tab_group_view;

    @Bind(R.id.et_account)
    EditText et_account;

    @Bind(R.id.ib_clear_account)
    ImageButton ib_clear_account;

    @Bind(R.id.et_pwd)
    EditText et_pwd;

    @Bind(R.id.btn_forget_pwd)
    Button btn_forget_pwd;

    @Bind(R.id.btn_submit)
    Button btn_submit;

    @Bind(R.id.ll_open_account)
    View ll_open_account;

    @Bind(R.id.tv_desc)
    View tv_desc;

    /**
     * 当前选项卡是那个 0 为账户登录 1为手机登录
     */
    private int currentTab;

    /**
     * 保存交易账号和手机号
     * [0] 交易账号
     * [1] 手机号
     */
    private String[] accountArr = new String[2];

    /**
     * 是否从通告跳转
     */
    private boolean isNotice;

    /**
     * 保存持仓中的持仓和平仓中的平仓
     */
    private String jumpHoldOrClose;

    /**
     * 保存传入的参数,用于跳转至持仓
     */
    private NoticeClosePosition noticeClosePosition;

    /**
     * 跟单通告
     */
    private NoticeFollow noticeFollow;

    /**
     * 限价逾期撤单
     */
    private NoticeLimitRevoke noticeLimitRevoke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the bound views exist when they are
        // looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Removed only in the finish override, so the flag stays set for as long as this screen is
        // open.
        StateManager.getInstance().addFlag(StateManager.FLAG_LOGIN_PROCESS);
        getTitleView().setLeftDrawable(R.drawable.close);

        // Submit stays disabled until both fields hold text; the two watchers below keep it in
        // sync.
        btn_submit.setEnabled(false);
        et_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Both fields are checked on every edit, and the password watcher repeats the same
                // test, so an edit to either field refreshes the button.
                boolean canSubmit = !TextUtils.isEmpty(et_account.getText()) && !TextUtils.isEmpty(et_pwd.getText());
                btn_submit.setEnabled(canSubmit);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the mobile tab at 11 characters. Deleting here fires the watcher again,
                // which then sees length 11 and stops. Pasting 13 digits, for example, deletes
                // positions 11 to 13 and leaves 11.
                if (currentTab == TAB_MOBILE) {
                    if (s.length() > 11) {
                        s.delete(11, s.length());
                    }
                }

                // Saves the text under the current tab. switchLoginType updates currentTab before
                // calling setText, so the restored text is written back into the new tab's slot.
                accountArr[currentTab] = s.toString();

                Log.d(TAG, "account: " + accountArr[0] + " ," + accountArr[1]);

                // The clear button is shown only while the field has text.
                ib_clear_account
                        .setVisibility(s.length() <= 0 ? View.INVISIBLE
                                : View.VISIBLE);
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                boolean canSubmit = !TextUtils.isEmpty(et_account.getText()) && !TextUtils.isEmpty(et_pwd.getText());
                btn_submit.setEnabled(canSubmit);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tab_group_view.setOnItemClickItemListener(new LoginTabGroupView.OnItemClickItemListener() {
            @Override
            public void onItemClick(int position) {
                switchLoginType(position);
            }
        });

        // A visitor user is replaced by the locally saved user, so the last real login's type and
        // account are prefilled.
        LoginUser loginUser = LoginUser.get();
        if (loginUser instanceof LoginUser.VisitorUser) {
            loginUser = LoginUser.loadFromLocal();
        }
        if (loginUser != null) {
            tab_group_view.setCurrentTab(loginUser.getLoginType());
            if (!TextUtils.isEmpty(loginUser.getAccount())) {
                // This setText fires the account watcher, which stores the text under the
                // then-current tab. The intent extras read next overwrite both slots, possibly
                // with null.
                et_account.setText(loginUser.getAccount());
            }
        }

        accountArr[TAB_TRADE_ACCOUNT] = getIntent().getStringExtra(KEY_TRADE_ACCOUNT);
        accountArr[TAB_MOBILE] = getIntent().getStringExtra(KEY_PHONE_NUMBER);
        noticeFollow = getIntent().getParcelableExtra("noticeFollow");
        noticeClosePosition = getIntent().getParcelableExtra("noticeClosePosition");
        noticeLimitRevoke =  getIntent().getParcelableExtra("noticelimitrevoke");
        isNotice = getIntent().getBooleanExtra("jump_location_load", false);

        jumpHoldOrClose = getIntent().getStringExtra("jump_location_hold_or_close");

        // A trade account passed in the intent wins over a phone number. The cursor is placed at
        // the end of the prefilled text.
        if (!TextUtils.isEmpty(accountArr[TAB_TRADE_ACCOUNT])) {
            tab_group_view.setCurrentTab(TAB_TRADE_ACCOUNT);
            et_account.setText(accountArr[TAB_TRADE_ACCOUNT]);
            et_account.setSelection(accountArr[TAB_TRADE_ACCOUNT].length());
        } else if (!TextUtils.isEmpty(accountArr[TAB_MOBILE])) {
            tab_group_view.setCurrentTab(TAB_MOBILE);
            et_account.setText(accountArr[TAB_MOBILE]);
            et_account.setSelection(accountArr[TAB_MOBILE].length());
        }
        // Runs after the block above, so a notice launch always ends up on the trade-account tab,
        // whatever was chosen there.
        if (isNotice) {
            tab_group_view.setCurrentTab(TAB_TRADE_ACCOUNT);
            et_account.setText(accountArr[TAB_MOBILE]);
        }
        // Tapping the outer container dismisses the soft keyboard.
        findViewById(R.id.slv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    @Override
    protected void onRightClick() {
        ChatService.getInstance().start(this);
    }

    private void switchLoginType(int position) {
        // currentTab must change before setText so the account watcher records the text under the
        // new tab; a null slot shows as an empty field.
        currentTab = position;
        et_account.setText(accountArr[position]);
        // Clearing the password fires the password watcher, which disables submit until a password
        // is typed again.
        et_pwd.setText("");
        // The trade tab shows the open-account link and hides forgot-password; the mobile tab does
        // the reverse and sets a phone-number hint.
        if (position == TAB_TRADE_ACCOUNT) {
            ll_open_account.setVisibility(View.VISIBLE);
            btn_forget_pwd.setVisibility(View.GONE);
            et_account.setHint("");
            et_pwd.setHint("");
        } else if (position == TAB_MOBILE) {
            ll_open_account.setVisibility(View.GONE);
            btn_forget_pwd.setVisibility(View.VISIBLE);
            et_account.setHint("请输入手机号");
            et_pwd.setHint("");
        }
    }

    @OnClick(R.id.ib_clear_account)
    public void clearAccount(View v) {
        // Fires the account watcher, which stores an empty entry for this tab, hides the clear
        // button and disables submit.
        et_account.setText("");
    }

    @OnClick(R.id.btn_forget_pwd)
    public void findPwd(View v) {
        startActivity(ForgetPwdActivity.class);
    }

    @OnClick(R.id.ll_open_account)
    public void openAccount(View v) {
        Intent intent = new Intent(this, OpenAccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        final String account = et_account.getText().toString();
        final String pwd = et_pwd.getText().toString();

        // An empty field shows that field's hint as the toast text.
        if (TextUtils.isEmpty(account)) {
            showLongToast(et_account.getHint().toString());
        } else if (TextUtils.isEmpty(pwd)) {
            showLongToast(et_pwd.getHint().toString());
        } else {
            // A new millisecond stamp marks this attempt. If attempt A is stamped 1000 and attempt
            // B then 1500, A's guarded callbacks see 1000 != 1500 and return without touching the
            // UI.
            lastLoginToken = System.currentTimeMillis();
            if (currentTab == TAB_MOBILE) {
                // A mobile number must be exactly 11 characters and start with "1". A "1" followed
                // by ten digits passes; ten digits, or a leading "2", gets the error toast and no
                // request.
                if(account.length() == 11 && account.startsWith("1")){
                    mobileLogin(account, pwd, lastLoginToken);
                }else{
                    showLongToast("请输入正确的手机号");
                }
            } else {
                tradeAccountLogin(account, pwd, lastLoginToken);
            }
        }
    }

    /**
     * Stays zero until the first submit; it is read by the callbacks of every pending attempt.
     */
    private long lastLoginToken;

    private void tradeAccountLogin(final String account, String pwd, final long token) {
        // map wraps the JSON text of the connect result in a Response before it reaches the
        // handler.
        YGFacade.getInstance().connect(account, pwd).map(new Func1<JSONObject, Response<String>>() {
            @Override
            public Response<String> call(JSONObject data) {
                return new Response<String>(data.toString());
            }
        }).subscribe(new YGResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                // onStart is not guarded by the token, so every attempt shows progress and
                // disables submit.
                showProgress();
                showShortToast("登录中, 请稍等");
                btn_submit.setEnabled(false);
            }

            @Override
            public void onFailure(TradeCmd command, Throwable e) {
                // Failures from an older attempt are ignored. Progress is hidden and submit
                // re-enabled in onFinish, not here.
                if (token != lastLoginToken) {
                    return;
                }

                if (e != null) {
                    e.printStackTrace();
                    showLongToast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(TradeCmd command, int code, String msg, JSONObject response) {
                if (token != lastLoginToken) {
                    return;
                }
                // Code 0 moves on to the HTTP login and leaves progress showing. Code 4003 shows
                // the server's message, and any other code shows a fixed toast.
                if (code == 0) {
                    dxLogin(account, response);
                } else {
                    hideProgress();
                    if (code == 4003) {
                        showLongToast(msg);
                    } else {
                        showLongToast("");
                    }
                }
            }

            @Override
            public void onFinish() {
                if (token != lastLoginToken) {
                    return;
                }
                // For the current attempt only, hides progress and re-enables submit.
                hideProgress();
                btn_submit.setEnabled(true);
            }
        });
    }

    /**
     * 执行多点登录
     */
    private void dxLogin(final String account, JSONObject tradeLoginResponse) {
        // optString and optInt return empty text or 0 when a key is missing, so an absent state
        // never passes the state >= 6 test below.
        String bank_account_no = tradeLoginResponse.optString("bank_account_no");
        String phone_no = tradeLoginResponse.optString("phone_no");
        int state = tradeLoginResponse.optInt("state");
        // The account is RC4-encoded and then URL-encoded for use in the query string. If encoding
        // throws, the unencoded RC4 output is used.
        String encryptStr = RC4Util.EncodeByRC4(account, "YOUR_RC4_KEY"); //加密
        try {
            encryptStr = URLEncoder.encode(encryptStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = Env.current().acsServer + "/api/ygzp/app/login?a=" + encryptStr + "" + encryptStr;

        Logger.d("login url: " + url);

        // Tagging with the activity lets OkHttpUtils cancel the request by this tag.
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new AcsHttpCallback<AcsLoginResponse>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, AcsLoginResponse response) {
                        // These callbacks do not compare lastLoginToken, so a response is acted on
                        // even if a newer attempt has started.
                        Logger.d("res: " + response);
                        hideProgress();
                        // Success needs code 1 and a user object. Login type 0 matches
                        // TAB_TRADE_ACCOUNT, and the typed account becomes both the account and
                        // the trade username.
                        if (code == 1 && response.getUser() != null) {
                            LoginUser user = response.getUser();
                            user.setLoginType(0);
                            user.setAccount(account);
                            user.setSign(response.getSign());
                            user.setTradeOtherInfo(response.getTradeOtherInfo());
                            user.setRegisterWpb(response.isRegisterWpb());
                            user.setBankInfo(response.getBankInfo());
                            user.setPhone(response.getPhone());
                            user.setTradeYgUsername(account);
                            user.setBankNum(bank_account_no);
                            user.setReservedPhoneNum(phone_no);

                            // Raises the user type to at least 3 when state is 6 or more. State 7
                            // with type 1 becomes 3, and type 4 is left unchanged.
                            if (state >= 6 && user.getUserType() < 3) {
                                user.setUserType(3);
                            }

                            LoginUser.set(user);
                            user.save2local();
                            // A trade-account login sets both trade flags, while mobileLogin sets
                            // only FLAG_DP_TRADE_LOGIN.
                            StateManager.getInstance().addFlag(StateManager.FLAG_ZP_TRADE_LOGIN | StateManager.FLAG_DP_TRADE_LOGIN);
                            YGApp.getInstance().onLogin();

                            //交易登陆成功消息
                            EventEmitter.getDefault().emit(YGEvent.TRADE_LOGIN);

                            // RESULT_OK is set before any onward navigation. When launched from a
                            // notice, jumpHoldOrClose picks the next screen, and an unmatched
                            // value just finishes.
                            setResult(Activity.RESULT_OK);
                            if (isNotice) {
                                if (TextUtils.equals(jumpHoldOrClose, "jump_location_today_close")) {
                                    startActivity(TodayClosePositionActivity.class);

                                } else if (TextUtils.equals(jumpHoldOrClose, "hold_position_activity")) {
                                    //跳转到持仓的逻辑
                                    startActivity(HoldPositionActivity.class);
                                }else if (TextUtils.equals(jumpHoldOrClose, "jump_my_account_activity")){
                                    //跳转到我的账户
                                    MyAccountActivity.start(LoginActivity.this,true);
                                }else if (TextUtils.equals(jumpHoldOrClose, "jump_buy_activity")){
                                    //跳转到买入页面
                                    Intent intent = new Intent(LoginActivity.this, BuyActivity.class);
                                    // This branch reads noticeFollow from the intent. open_type is
                                    // 0 when the direction is an empty string and 1 otherwise, and
                                    // the notice is passed on with isCallList.
                                    intent.putExtra("category_id", TradeUtil.getCategoryIdByName(noticeFollow.getGoodsname()));
                                    if (TextUtils.equals("", noticeFollow.getDirection())){
                                        intent.putExtra("open_type",0);
                                    }else {
                                        intent.putExtra("open_type",1);
                                    }
                                    intent.putExtra("noticeFollow", noticeFollow);
                                    intent.putExtra("isCallList", true);
                                    startActivity(intent);
                                }
                                else if (TextUtils.equals(jumpHoldOrClose, "jump_hold_position_activity")){
                                    //根据参数跳转到持仓页面
                                    Intent intent = new Intent(LoginActivity.this, HoldPositionActivity.class);
                                    intent.putExtra("noticeClosePosition", noticeClosePosition);
                                    startActivity(intent);
                                }
                                else if (TextUtils.equals(jumpHoldOrClose, "jump_hold_position_activity_revoke")){
                                    Intent intent = new Intent(LoginActivity.this, HoldPositionActivity.class);
                                    intent.putExtra("noticelimitrevoke", noticeLimitRevoke);
                                    startActivity(intent);
                                }
                            }
                            // Every success path finishes here, which also removes
                            // FLAG_LOGIN_PROCESS through the override.
                            finish();
                        } else {
                            showLongToast("");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showLongToast("");
                    }
                });
    }

    private void mobileLogin(final String account, String pwd, final long token) {
        // Posts the phone number and password as form parameters to the current environment's acs
        // server.
        OkHttpUtils.post()
                .tag(this)
                .url(Env.current().acsServer + "/api/app/ygzp/login")
                .addParams("phone", account)
                .addParams("password", pwd)
                .build()
                .execute(new AcsHttpCallback<AcsLoginResponse>() {
                    @Override
                    public void onStart() {
                        showProgress();
                        showShortToast("登录中, 请稍等");
                        btn_submit.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, AcsLoginResponse response) {
                        btn_submit.setEnabled(true);
                        Logger.d("response: " + response.toString());
                        // Results for an older attempt stop here, before progress is hidden.
                        if (token != lastLoginToken) {
                            return;
                        }
                        hideProgress();
                        if (code == 1 && response.getUser() != null) {
                            LoginUser user = response.getUser();
                            // Login type 1 matches TAB_MOBILE, and the typed number is stored as
                            // the user's phone.
                            user.setLoginType(1);
                            user.setSign(response.getSign());
                            user.setTradeOtherInfo(response.getTradeOtherInfo());
                            user.setBankInfo(response.getBankInfo());
                            user.setPhone(account);
                            user.setRegisterWpb(response.isRegisterWpb());
                            // The trade username comes from tradeOtherInfo.tradeAccount when
                            // present, and otherwise from the user's account. When both are empty
                            // it is left as received.
                            if (user.getTradeOtherInfo() != null && !TextUtils.isEmpty(user.getTradeOtherInfo().tradeAccount)) {
                                // 前置机交易账号
                                user.setTradeYgUsername(user.getTradeOtherInfo().tradeAccount);
                            } else if (!TextUtils.isEmpty(user.getAccount())) {
                                user.setTradeYgUsername(user.getAccount());
                            }
                            user.save2local();
                            LoginUser.set(user);
                            StateManager.getInstance().addFlag(StateManager.FLAG_DP_TRADE_LOGIN);
                            YGApp.getInstance().onLogin();
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // Any code other than 1, or a missing user, is shown as a
                            // wrong-account-or-password message.
                            showLongToast("该账号不存在或密码错误,请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A failure for the current attempt hides progress, shows a toast and
                        // re-enables submit; failures from older attempts are ignored.
                        if (token != lastLoginToken) {
                            return;
                        }
                        if (e != null) {
                            e.printStackTrace();
                        }
                        hideProgress();
                        showLongToast("");
                        btn_submit.setEnabled(true);
                    }
                });
    }

    @Override
    public void finish() {
        // Clears the flag added in onCreate before the activity actually finishes, on every finish
        // call, whether from a successful login or elsewhere.
        StateManager.getInstance().removeFlag(StateManager.FLAG_LOGIN_PROCESS);
        super.finish();
    }
}
