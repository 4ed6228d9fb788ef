/*
 * The Application subclass stores itself in a static field and opens its ACache in onCreate,
 * before the framework's own onCreate. Heavier setup waits for init. init is guarded by a flag,
 * starts chat, the trade socket, quotes, charts, the database, push and the services, and then
 * restores a saved login. Login and logout flip bits in YGStateManager and emit events through
 * EventEmitter's default instance. The trade socket's logout and user-conflict callbacks clear
 * only the trade bits.
 */
package com.dx168.epmyg;

import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.dx168.chat.DXChatManager;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.service.AccountService;
import com.dx168.epmyg.service.QuoteService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.service.WPBService;
import com.dx168.epmyg.service.VisitService;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.framework.app.DXApplication;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.TelephoneUtil;
import com.dx168.quote.api.Config;
import com.dx168.quote.core.QuoteConfig;
import com.dx168.quote.core.QuoteProvider;
import com.dx168.ygsocket.OnTradeLogoutListener;
import com.dx168.ygsocket.OnTradeTimeoutListener;
import com.dx168.ygsocket.OnUserConflictListener;
import com.dx168.ygsocket.YGConfig;
import com.dx168.ygsocket.YGFacade;
import com.igexin.sdk.PushManager;
import com.nortevio.chart.config.ChartConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The app's Application: the process-wide instance and its disk cache, the one-time start of the
 * app's services, and the user's login and logout.
 */
public class YGApp extends DXApplication {

    /**
     * YGStateManager's bits (see DataManager): logged in, and logged in to a ZP or a DP trade
     * account.
     */
    private static final int FLAG_LOGIN = StateManager.FLAG_ALREADY_LOGIN;
    /**
     * The two trade bits are ORed into one mask, so a single removeFlag clears ZP and DP trade
     * login together.
     */
    private static final int FLAG_TRADE_LOGIN = StateManager.FLAG_ZP_TRADE_LOGIN | StateManager.FLAG_DP_TRADE_LOGIN;

    private static YGApp instance;

    private ACache aCache;

    /**
     * Set before any setup runs, so a repeat call, even one made from within setup, returns at
     * once.
     */
    private boolean initialized;

    public static YGApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first, so code run by super.onCreate can already reach getInstance and getACache.
        instance = this;
        aCache = ACache.get(this);
        super.onCreate();
    }

    public ACache getACache() {
        return aCache;
    }

    /**
     * Sets going what the app's parts need, once; every screen but the splash calls it when it is
     * created, so nothing starts while the splash shows.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        DXChatManager.getInstance().init(this);

        YGFacade.getInstance().init(this, new YGConfig(false));
        StateManager.getInstance().init();
        YGFacade.getInstance().setOnTradeLogoutListener(new OnTradeLogoutListener() {
            @Override
            public void onLogout() {
                onTradeLogout();
            }
        });
        YGFacade.getInstance().setOnUserConflictListener(new OnUserConflictListener() {
            @Override
            public void onUserConflict() {
                Toast.makeText(YGApp.this, "当前账号已经在别处登录", Toast.LENGTH_LONG).show();
                // The conflict toast says the account has logged in elsewhere; the conflict is
                // then handled like a trade logout.
                onTradeLogout();
            }
        });
        // The trade socket logs out after a timeout, which then reaches the logout listener.
        YGFacade.getInstance().setOnTradeTimeoutListener(new OnTradeTimeoutListener() {
            @Override
            public void onTradeTimeout() {
                Toast.makeText(YGApp.this, "交易登录已过期，请重新登录", Toast.LENGTH_LONG).show();
            }
        });

        QuoteConfig quoteConfig = new QuoteConfig.Builder().build();
        QuoteProvider.getInstance().init(this, quoteConfig);
        // subscribeAll follows init on the same provider. QuoteService's Config takes its client
        // type from the same QuoteConfig, so both quote clients report one type.
        QuoteProvider.getInstance().subscribeAll();
        Config config = new Config();
        config.setClientType(quoteConfig.getClientType());
        QuoteService.getInstance().init(this, config);
        // The chart library's quotes and financial calendar come from the data host the app names
        // (its own calendar's), and its cache is ActiveAndroid's database.
        String dataHost = Env.local("http://api.service.example/");
        ChartConfig.setQuoteDomain(dataHost);
        ChartConfig.setCalendarDomain(dataHost);
        ActiveAndroid.initialize(this);
        TradeService.getInstance().init();
        WPBService.getInstance().init();

        VisitService.getInstance().init();

        // The push SDK starts with the app; its client id is what this device is pushed to by.
        PushManager.getInstance().initialize(this);
        // The client id is read once here and stored in DataManager, where bindPush reads it at
        // each login.
        DataManager.getInstance().setGeTuiClientId(PushManager.getInstance().getClientid(this));

        // A user that an earlier run logged in is the current one again and logged in, as after a
        // manual login; then its session is refreshed.
        LoginUser saved = LoginUser.loadFromLocal();
        if (saved != null && !DataManager.getInstance().isLogin()) {
            // Goes through the full onLogin path, so the user is saved again, LOGIN is emitted and
            // push is bound.
            onLogin(saved);
        }
        // Runs whether or not a user was restored.
        AccountService.getInstance().refreshToken();
    }

    /**
     * The trade session has ended: the trade login bits go and TRADE_LOGOUT tells the screens and
     * services.
     */
    private void onTradeLogout() {
        // Only the trade bits are cleared; FLAG_LOGIN stays, so the app user remains logged in
        // after the trade session ends.
        YGStateManager.getInstance().removeFlag(FLAG_TRADE_LOGIN);
        EventEmitter.getDefault().emit(YGEvent.TRADE_LOGOUT);
    }

    /**
     * The current user has logged in: the app is marked logged in, then LOGIN tells the screens
     * and services.
     */
    public void onLogin() {
        YGStateManager.getInstance().addFlag(FLAG_LOGIN);
        EventEmitter.getDefault().emit(YGEvent.LOGIN);
        // Binding comes after the event and needs a current LoginUser; onLogin(LoginUser) sets
        // that user before it gets here.
        bindPush();
    }

    /**
     * Tells the push server that this device's client id now receives the logged-in user's
     * pushes; the answer is not needed.
     */
    private void bindPush() {
        LoginUser user = LoginUser.get();
        if (user == null) {
            return;
        }
        // Sends the user's token, the stored push client id, the encoded device id and the version
        // name; the nulls fill the parameters this call leaves unset.
        DX168API.get().bindGeTui(user.getToken(), DataManager.getInstance().getGeTuiClientId(),
                TelephoneUtil.getEncodedDeviceId(this), null, null, null, AndroidUtil.getVersionName(this), null)
                .subscribe(new AcsSubscriber<String>() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
    }

    /**
     * Makes this user the current one and keeps it for the next start, then logs in.
     */
    public void onLogin(LoginUser loginUser) {
        // The user is made current and saved before onLogin() emits LOGIN, so the listeners and
        // bindPush can find it.
        LoginUser.set(loginUser);
        loginUser.save2local();
        onLogin();
    }

    /**
     * Forgets the user, here and in the cache, tells the screens and services with LOGOUT, and
     * ends the trade session.
     */
    public void onLogout() {
        // The cached and current user are removed first and then the login bit, so LOGOUT
        // listeners already see no user; the trade socket logs out last.
        LoginUser.clearCache();
        LoginUser.set(null);
        YGStateManager.getInstance().removeFlag(FLAG_LOGIN);
        EventEmitter.getDefault().emit(YGEvent.LOGOUT);
        YGFacade.getInstance().logout();
    }

    /**
     * Image options kept in memory and on disk, for the callers to add their own placeholders to.
     */
    public DisplayImageOptions.Builder getDefaultDisplayImageOptionsBuilder() {
        // Returns a new builder on each call, so one caller's additions do not leak into
        // another's.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }
}
