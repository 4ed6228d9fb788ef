/*
 * Starts the trade module from a host screen. startTrade stores the caller's context in shared
 * static fields, shows a progress dialog, marks the channel and Wi-Fi flags in AppConfig, then
 * either opens a trade screen at once or first fetches server settings. The fetch replies through
 * onFinish, which is matched by its token, caches the reply and opens the same screens. Failures
 * show a retry alert whose RetryClickListener calls startTrade again with the stored context. The
 * class is stateless apart from the static context and dialog, so one shared instance serves as
 * the HTTP callback.
 */
package com.midalin.trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.dx168.epmyg.utils.Env;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BranchResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.SystemVersionResponseParser;
import com.midalin.core.utils.procotol.TradeAccessProtocol;
import com.midalin.trade.activity.V3LoginActivity;
import com.midalin.trade.activity.V3TradeActivity;
import com.midalin.trade.utils.DialogToastUtils;

public class MidalinTradeV3 implements FinishListener{

	/**
	 * Package-visible so RetryClickListener can restart with the same context, and read by
	 * onFinish, so it must be set before any request is sent.
	 */
	static Context appContext;
	private static MidalinTradeV3 instance = new MidalinTradeV3();
	/**
	 * Kept static so that hideLoading, called from the async callback, can close the dialog opened
	 * by startTrade.
	 */
	private static Dialog loadingDialog = null;

	/**
	 * 缓存当前Wifi状态
	 */
	private static void cacheWifiState() {
		try {
			// Any failure, such as a missing system service, is swallowed, and AppConfig.debugMode
			// keeps its previous value.
			WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			boolean wifiEnabled = wifiManager.isWifiEnabled();
			AppConfig.debugMode = wifiEnabled;
		} catch (Exception e) {

		}
	}

	/**
	 * 设置v3 vc渠道
	 */
	private static void setVcChannel() {
		AppConfig.account = "VC";
	}

	/**
	 * 弹出异常提示
	 */
	private static void showInitError() {
		final RetryClickListener retryListener = new RetryClickListener();
		final CancelClickListener cancelListener = new CancelClickListener();
		new AlertDialog.Builder(appContext)
				.setTitle(R.string.v3_alert)
				.setMessage("交易模块初始化失败，请重试！")
				.setPositiveButton("重试", retryListener)
				.setNegativeButton("取消", cancelListener).show();
	}

	private static void showLoading() {
		// Creates a new dialog only when none is currently showing, so repeated starts do not
		// stack progress dialogs.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = DialogToastUtils.createProgressDialog(appContext);
		}
	}

	private static void hideLoading() {
		// dismiss can throw if the dialog's window is already gone; in either case the reference
		// is cleared so that showLoading builds a fresh one next time.
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			loadingDialog = null;
		}
	}

	public static void startTrade(Context context) {
		appContext = context;
		showLoading();
		AppConfig.refreshing = true;
		// Runs before any screen is launched, so V3BaseActivity.onCreate sees account "VC" and
		// turns analytics off for the trade screens.
		setVcChannel();
		cacheWifiState();
		HttpSender sender = new HttpSender(instance);
		// With no "V3" entry in the cached server config, the settings must be fetched first;
		// token 0 is passed so onFinish can recognise the reply.
		if (AppCache.getInstance().getServerInfo().getConfigMap().get("V3") == null) {
			sender.sendAsyncForm(TradeAccessProtocol.buildEnvironmentalLinkRequest(), Env.local("http://trade-gateway.example:10811/ospinterface/httpReportServlet"), 0);
		}else{
			// The quote cache tells whether a quote login already succeeded; if it did, the trade
			// screen opens directly with isLogin set, otherwise the login screen opens with
			// loginType 0.
			if(AppCache.getInstance().getQuoteCache().isSuccess()){//行情已经登录
				V3TradeActivity.isLogin = true;
				Intent intent = new Intent(appContext, V3TradeActivity.class);
				appContext.startActivity(intent);
				hideLoading();
			}else{
				V3TradeActivity.isShowLogin = true;
				Intent intent = new Intent(appContext, V3LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("loginType", 0);
				intent.putExtras(bundle);
				appContext.startActivity(intent);
				hideLoading();
			}
		}
	}

	@Override
	public void onFinish(boolean success, byte[] responseBodyBytes, int token) {
		// The token is the value given to sendAsyncForm; only 0 is handled, and any other token
		// just closes the loading dialog.
		switch (token) {
			case 0:
				if (success) {
					try {
						BranchResponse response = SystemVersionResponseParser.parseSystemVersions(responseBodyBytes);
						// Only code 1 is taken as success; the parsed response then replaces the
						// cached server info before the screen choice repeats the one in
						// startTrade.
						if (response.getCode() == 1L) {
							AppCache.getInstance().setServerInfo(response);
							if(AppCache.getInstance().getQuoteCache().isSuccess()){//行情已经登录
								Intent intent = new Intent(appContext, V3TradeActivity.class);
								appContext.startActivity(intent);
							}else{
								V3TradeActivity.isShowLogin = true;
								Intent intent = new Intent(appContext, V3LoginActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("loginType", 0);
								intent.putExtras(bundle);
								appContext.startActivity(intent);
							}
						} else {
							// The dialog is closed here because the return skips the hideLoading
							// call at the end.
							hideLoading();
							showInitError();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A parse or launch failure still reaches the final hideLoading through
						// break.
						showInitError();
					}
				} else {
					showInitError();
				}
				break;
			default:
				break;
		}
		// Reached after a successful launch, a transport failure or a caught exception, so the
		// progress dialog never outlives the callback on those paths.
		hideLoading();
	}
}
