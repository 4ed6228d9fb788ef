/*
 * Drives the login through three asynchronous requests whose replies all come back to onFinish,
 * told apart by their tokens: the captcha fetch, the module access check and the logon. onCreate
 * picks the environment and fetches its first captcha. The environment is the saved one unless a
 * new account is being added. getTradeModuleAccess starts the login path; its success sends the
 * logon, and a refused logon clears the typed code and fetches a fresh captcha. The captcha's
 * image key waits in verifyToken between the fetch and the logon. On success loggedIn writes the
 * session into AppCache and AppConfig, saves the account and opens the trade hub.
 */
package com.midalin.trade.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.dx168.epmyg.utils.Env;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.BranchInfo;
import com.midalin.core.model.http.EnvironmentModel;
import com.midalin.core.model.http.ImageItem;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.SharedPrefsUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.core.utils.procotol.TradeAccessProtocol;
import com.midalin.trade.R;
import com.midalin.trade.control.InstitutionNoticeDialog;
import com.midalin.trade.control.TradeSessionManager;
import com.midalin.trade.service.V3HeartService;
import com.midalin.trade.service.V3TradeQuotationService;
import com.midalin.trade.utils.DialogToastUtils;
import com.midalin.trade.utils.DialogUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The trade module's login: the trading environment, the account (15 characters), the password and
 * the captcha the environment serves. The module access is checked first, then the logon is sent
 * to the environment; on success the session is kept in AppCache, the account is saved among the
 * accounts of "v3_midalin", the background services start and the trade hub opens. Opened by
 * MidalinTradeV3 with loginType 0 and by the saved-accounts screen with loginType 1 and isAccount
 * (a new account, so the last one is not filled in).
 */
public class V3LoginActivity extends V3BaseActivity implements FinishListener {

    /**
     * The gateway that answers the module access check (the bootstrap servlet of MidalinTradeV3).
     */
    private static final String ACCESS_URL =
            "http://trade-gateway.example:10811/ospinterface/httpReportServlet";
    /**
     * Tokens sent with each request and handed back to onFinish to tell which reply arrived.
     */
    private static final int ACCESS = 0;
    private static final int AUTHCODE = 1;
    private static final int LOGON = 2;

    EditText account_edit;
    EditText password_edit;
    EditText authcode_edit;
    ImageView authcode_img;
    ProgressBar bar;
    /**
     * Set while a captcha request is out, so taps on the image send no second one.
     */
    boolean getCode;
    /**
     * Id of the chosen environment: sent in the access check, saved after login and used to
     * preselect the environment next time.
     */
    String environmentId;
    EnvironmentModel environmentModel;
    /**
     * The "V3" entry of the server config; its environment list backs both the button and the
     * popup.
     */
    BranchInfo environmentVersionModel;
    /**
     * The access-refusal dialog, kept so that a second refusal while it shows opens no second one.
     */
    Dialog mDialog;

    private Button environmentButton;
    private PopupWindow popupWindow;
    private HttpSender conn;
    private SharedPreferences spf;
    /**
     * 0 unless the intent says otherwise; sent in the logon as its decimal string.
     */
    private int loginType;
    /**
     * The key of the captcha shown, sent back with the code the user read from it.
     */
    private String verifyToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_login);
        loginType = getIntent().getIntExtra("loginType", 0);
        conn = new HttpSender(this);
        // Mode 0 is MODE_PRIVATE. These preferences hold the last account, the last environment,
        // the saved accounts and the settings read after login.
        spf = getSharedPreferences("v3_midalin", 0);

        account_edit = et(R.id.account_edit);
        password_edit = et(R.id.password_edit);
        authcode_edit = et(R.id.authcode_edit);
        authcode_img = iv(R.id.authcode_img);
        bar = (ProgressBar) v(R.id.bar);
        environmentButton = btn(R.id.environment_text);
        LoginClickListener clickListener = new LoginClickListener(this);
        btn(R.id.login_btn).setOnClickListener(clickListener);
        btn(R.id.back_btn).setOnClickListener(clickListener);
        authcode_img.setOnClickListener(clickListener);
        tv(R.id.forget_pwd_text).setOnClickListener(clickListener);
        environmentButton.setOnClickListener(new LoginPopupListener(this));
        // Paired with the unregistration in onDestroy.
        registerBoradcastReceiver("v3_finish");

        environmentVersionModel = AppCache.getInstance().getServerInfo().getConfigMap().get("V3");
        List<EnvironmentModel> environments = environmentVersionModel.getEnvironmentList();
        // The list is sorted in place inside the cached config, so the positions later used by
        // setButtion and the popup refer to this sorted order.
        Collections.sort(environments, new BusinessModelComparator(this));
        int index = 0;
        // When adding an account, the fields start empty and the first environment is chosen.
        // Otherwise the last account is filled in and its environment is found by id; for example,
        // a saved id matching the third entry gives index 2. No match leaves index 0, and if ids
        // repeat, the last match wins.
        if (!getIntent().getBooleanExtra("isAccount", false)) {
            account_edit.setText(spf.getString("lastAccount", ""));
            for (int i = 0; i < environments.size(); i++) {
                if (environments.get(i).getId().equals(spf.getString("environmentId", ""))) {
                    index = i;
                }
            }
        }
        // With no environments nothing is chosen and no captcha is requested, so environmentModel
        // stays null.
        if (!environments.isEmpty()) {
            setButtion(index);
            requestAuthCodeImg();
        }
    }

    /**
     * Shows the environment at this position of the list as the chosen one.
     */
    void setButtion(int index) {
        environmentModel = environmentVersionModel.getEnvironmentList().get(index);
        environmentId = environmentModel.getId();
        environmentButton.setText(environmentModel.getName());
        // popupWindow is still null on the first call, from onCreate.
        SelectPopup.dismiss(popupWindow);
    }

    /**
     * Opens the list of environments under the environment button.
     */
    void initPopupWindow() {
        popupWindow = SelectPopup.show(this, SelectPopup.environmentNames(environmentVersionModel.getEnvironmentList()),
                new LoginEnvironmentItemClickListener(this), environmentButton);
    }

    /**
     * Asks the chosen environment for a new captcha; the spinner shows until it comes.
     */
    void requestAuthCodeImg() {
        // Set before sending so repeated taps are ignored while the reply is out; showAuthCode
        // clears it whether or not the fetch worked.
        getCode = true;
        bar.setVisibility(View.VISIBLE);
        authcode_img.setVisibility(View.GONE);
        // The captcha comes from the chosen environment's trade address, and its reply returns
        // with token AUTHCODE.
        conn.sendAsyncBinary(ProtocolPacker.buildVersionPacket(), environmentModel.getUrlTrade(), AUTHCODE);
    }

    /**
     * Asks whether the account may use the trade module; the logon follows when it may.
     */
    void getTradeModuleAccess() {
        // Built from the account as typed, the module name "V3", the chosen environment id and the
        // market code.
        byte[] request = TradeAccessProtocol.buildTradeAccess(account_edit.getText().toString(), "V3", "1",
                environmentId, AppConfig.marketCode);
        conn.sendAsyncForm(request, Env.local(ACCESS_URL), ACCESS);
    }

    /**
     * Sends the logon. A session already open (adding an account) is logged off and dropped first,
     * since the module keeps one session.
     */
    private void requestLogon() {
        // loggedIn marks the quote cache as success, so this flag is how an open session from an
        // earlier login is detected.
        if (AppCache.getInstance().getQuoteCache().isSuccess()) {
            // The logoff goes to AppConfig.sessionId, which loggedIn set to the previous
            // environment's trade address. It is sent before resetAll clears the cache, and no
            // listener takes its reply.
            new HttpSender(null).sendAsyncConditional(ProtocolPacker.buildLogoff(), AppConfig.sessionId, 0);
            stopService(new Intent(this, V3TradeQuotationService.class));
            stopService(new Intent(this, V3HeartService.class));
            AppCache.getInstance().resetAll();
        }
        // verifyToken ties the typed code to the captcha image last shown.
        byte[] request = ProtocolPacker.buildLogon(account_edit.getText().toString(),
                password_edit.getText().toString(), authcode_edit.getText().toString(), verifyToken,
                String.valueOf(loginType), AppConfig.getVersionInfo());
        conn.sendAsyncForm(request, environmentModel.getUrlTrade(), LOGON);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        switch (token) {
            case AUTHCODE:
                // A failed fetch passes null, which shows the fail image.
                showAuthCode(success ? ResponseParser.parseImage(response) : null);
                break;
            case ACCESS:
                // Only a parsed reply with code 0 sends the logon. A network failure shows the net
                // error, and a refusal shows the server's message.
                BaseResponse access = success ? ResponseParser.parseBaseResponse(response) : null;
                if (access != null && access.getCode() == 0) {
                    requestLogon();
                } else {
                    dismissDialog();
                    if (access == null) {
                        showNetError();
                    } else if (mDialog == null || !mDialog.isShowing()) {
                        mDialog = DialogToastUtils.showTwoButtonTextDialog(this, getString(R.string.v3_alert),
                                access.getErrorMessage(), getString(R.string.v3_confirm),
                                new LoginDialogDismissListener(this), getString(R.string.v3_cancel),
                                new LoginDialogCancelListener(this));
                    }
                }
                break;
            case LOGON:
                // The progress dialog is dismissed on every outcome of the logon.
                dismissDialog();
                if (!success) {
                    showNetError();
                    break;
                }
                try {
                    BaseResponse logon = ResponseParser.parseLogin(response);
                    // A refused logon makes the shown captcha useless, so the typed code is
                    // cleared and a new image is fetched. A reply that fails to parse shows the
                    // generic error instead.
                    if (logon.getCode() == 0) {
                        loggedIn();
                    } else {
                        DialogUtils.showMessage(logon.getErrorMessage(), this);
                        authcode_edit.setText("");
                        requestAuthCodeImg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }
                break;
            default:
                break;
        }
    }

    private void showAuthCode(ImageItem item) {
        getCode = false;
        bar.setVisibility(View.GONE);
        authcode_img.setVisibility(View.VISIBLE);
        // Only an item with code 0 replaces the image and the key. Otherwise the fail image shows
        // and verifyToken keeps its earlier value.
        if (item != null && item.getCode() == 0) {
            authcode_img.setImageDrawable(item.getDrawable());
            verifyToken = item.getImageKey();
        } else {
            authcode_img.setImageResource(R.drawable.v3_failcode);
        }
    }

    /**
     * Keeps the session (environment and account) and the environment's addresses, saves the
     * account, applies the saved settings, starts the services and opens the trade hub.
     */
    private void loggedIn() {
        String userId = account_edit.getText().toString();
        ResponseData session = AppCache.getInstance().getQuoteCache();
        // requestLogon checks this flag later, to log this session off before opening a new one.
        session.setSuccess(true);
        // The session's url and token fields hold the environment id and the account.
        session.setUrl(environmentId);
        session.setToken(userId);
        // These AppConfig fields hold the environment's trade, fund and notice addresses for the
        // rest of the module; the order screens and the logoff send to sessionId.
        AppConfig.sessionId = environmentModel.getUrlTrade();
        AppConfig.deviceId = environmentModel.getUrlFund();
        AppConfig.deviceToken = environmentModel.getUrlNotice();

        // Entries are "environmentId,account". The same account in two environments is kept twice,
        // and a repeated login adds nothing, since it is a set.
        Set<String> accounts = SharedPrefsUtils.getJoinedSet(spf, "account_tradeEnvironment", null);
        accounts.add(environmentId + "," + userId);
        SharedPreferences.Editor editor = spf.edit();
        SharedPrefsUtils.putJoinedSet(editor, "account_tradeEnvironment", accounts);
        editor.putString("environmentId", environmentId);
        editor.putString("lastAccount", userId);
        // commit writes synchronously, so the saved values are in place before the hub opens.
        editor.commit();

        // Each setting falls back to the current AppConfig value when it was never saved.
        AppConfig.networkAvailable = spf.getBoolean("v3_isTradeRemind", AppConfig.networkAvailable);
        AppConfig.autoRefresh = spf.getBoolean("v3_isFlashTradeRemind", AppConfig.autoRefresh);
        AppConfig.retryCount = spf.getInt("v3_refreshHq", AppConfig.retryCount);
        AppConfig.errorCount = spf.getInt("v3_dealRemind", AppConfig.errorCount);
        // Derived from retryCount, so it must come after that value is read and before the
        // quotation service starts.
        V3TradeQuotationService.time = TradeLabels.timeoutMillis(AppConfig.retryCount);
        startService(new Intent(this, V3HeartService.class));
        startService(new Intent(this, V3TradeQuotationService.class));

        // The hub asks for the institution notices of the new session when it shows.
        InstitutionNoticeDialog.active = false;
        TradeSessionManager.getInstance().markPending();
        Intent intent = new Intent(this, V3TradeActivity.class);
        // CLEAR_TOP drops the screens above an existing trade hub instead of stacking a second
        // one; finish removes the login from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
