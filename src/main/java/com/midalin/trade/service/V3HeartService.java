/*
 * Keeps the trading session alive in the background. onCreate restores the stored notice counters
 * and starts a five-second HeartTimerTask, and onFinish handles each asynchronous reply by its
 * request type. A heartbeat reply can force a logout, drive the tick clock, announce notices, push
 * order toasts through OrderPushThread and NoticeHandler, and start chains of requests: holding
 * detail, then holdings, then info content; or commodity, then listing, which advances the stored
 * commodity time. The last heartbeat reply is kept in heartBreak, and onDestroy saves its counters
 * for each environment and user.
 */
package com.midalin.trade.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.StatusResponse;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.model.http.TradeRecord;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.control.TimeTicker;
import com.midalin.trade.utils.DialogToastUtils;
import com.midalin.trade.utils.PreferenceUtils;
import com.midalin.trade.utils.TradeFormatUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class V3HeartService extends Service implements FinishListener{

	/**
	 * Sends requests asynchronously and reports each result back to onFinish, with the request
	 * type given as the last argument.
	 */
	HttpSender conn;
	private Timer timer;
	/**
	 * Set when a heartbeat is sent. It is cleared when its reply is handled, when sending throws,
	 * or on destroy.
	 */
	public static boolean isRunning = false;
	/**
	 * Stores the notice counters num and newone under keys that join the name with the quote cache
	 * URL and token.
	 */
	public SharedPreferences broadspf;
	protected static final AppCache CACHE_MANAGER = AppCache.getInstance();;
	/**
	 * Request type codes are matched in onFinish, and all seven values are distinct.
	 */
	public static final int HEART_REF = 0x00;
	private final int HOLD_QUERY =0x04;
	public static final int  HOLDDETAIL= 0x01 ;
	public static final int INFOCOTENT = 0x02;
	public static final int LOGONOFF = 0x03;
	private final int LISTING = 0x05;
	private final int COMMODITY = 0x06;
	private String environmentId;
	private String userId;
	int LoginId = 1;
	/**
	 * The time of the last heartbeat send, which HeartTimerTask uses for its 30-second limit.
	 */
	long time = System.currentTimeMillis();
	/**
	 * Null until the first successful heartbeat parse; onDestroy saves the counters only once it
	 * is set.
	 */
	private StatusResponse heartBreak = null;
	/**
	 * Receives order messages from OrderPushThread and handles them on the thread that constructed
	 * the service.
	 */
	@SuppressLint("HandlerLeak") Handler messageHandler = new NoticeHandler(this); 
	
	
	
	private void requestCommodityInfo() {
		byte[] request = ProtocolPacker.buildCommodityQuery("");
		conn.sendAsyncConditional(request, AppConfig.sessionId, COMMODITY);
	}
	private void requestHoldDetail()
	{
		byte[] request = ProtocolPacker.buildHoldingDetailQuery("", "", "10000");
		conn.sendAsyncConditional(request, AppConfig.sessionId, HOLDDETAIL);
	}
	private void requestHoldQuery()
	{
		byte[] request = ProtocolPacker.buildHoldingQuery("", "10000");
		conn.sendAsyncConditional(request, AppConfig.sessionId, HOLD_QUERY);
	}
	
	private void requestInfoDetail()
	{
		byte[] request = ProtocolPacker.buildFirmInfoContent();
		conn.sendAsyncConditional(request, AppConfig.sessionId, INFOCOTENT);
	}
	private void requestLoginOff()
	{
		byte[] request = ProtocolPacker.buildLogoff();
		conn.sendAsyncConditional(request, AppConfig.sessionId, LOGONOFF);
	}

	private void requestListingInfo() {
		byte[] request = ProtocolPacker.buildListingQuery("");
		conn.sendAsyncConditional(request, AppConfig.sessionId, LISTING);
	}
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Started-only service; binding returns no interface.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		conn=new HttpSender(this);
		broadspf =getSharedPreferences("v3_broadId", 0);
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		StatusResponse conf = CACHE_MANAGER.getConfigCache(); 
		
		environmentId = CACHE_MANAGER.getQuoteCache().getUrl();
		userId =  CACHE_MANAGER.getQuoteCache().getToken();
		// Restores the counters saved by onDestroy, defaulting to -1 when nothing is stored yet
		// for this URL and token pair.
		conf.setNum(broadspf.getLong("num"+environmentId+userId , -1));
		conf.setNewOne(broadspf.getLong ("newone"+environmentId+userId , -1));
		timer = new Timer();
		HeartTimerTask task = new HeartTimerTask ( this);
		// The first tick runs at once and then every 5000 ms; each tick decides for itself whether
		// to send.
		timer.scheduleAtFixedRate(task, 0, 5 * 1000);
	}
	
	
	@Override
	public void onDestroy() {
		// If the service stops before any reply has been parsed, the values stored earlier are
		// kept.
		if(environmentId != null && userId != null && heartBreak !=null){
			broadspf.edit().putLong ("num"+environmentId+userId,  heartBreak.getNum()).commit();
			broadspf.edit().putLong("newone"+environmentId+userId , heartBreak.getNewOne()).commit();
		}
		// Clearing the static flag lets a later instance send its first heartbeat without waiting
		// 30 seconds.
		isRunning = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		TimeTicker.stop();
		super.onDestroy();
	}
	@Override	
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system does not recreate the service after killing it, unless it is started again.
		return START_NOT_STICKY;
	}
	@Override
	public void onFinish(boolean successed, byte[] response, int reqType) {
		switch (reqType) {
		case  COMMODITY :
			try {
				if (successed) {
					SessionCache ct = (SessionCache) ResponseParser.parseCommodityList(response);
					if (ct.getCode() == 0) {
						requestListingInfo();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			break;
		case HEART_REF:
			try {
				if (successed) {
					heartBreak = ResponseParser.parseAccountInfo(response);
	
					// The break here leaves the switch and skips the isRunning reset at the end of
					// this case; onDestroy clears the flag once the stop takes effect.
					if (heartBreak.isForceLogoff()) {	
						// loginStatus 0 marks a forced logoff and 1 marks a kick, so readers can
						// tell the two apart.
						StatusResponse.loginStatus=0;
						sendBrocast("v3_finish");
						// The logoff request has no case in onFinish, so its reply is ignored.
						requestLoginOff();
						stopService(new Intent(this,V3TradeQuotationService.class));// 停止行情服务
						stopService(new Intent(this,V3HeartService.class));// 停止心跳包服务
						AppCache.getInstance().resetAll();
						break;
					}
	
					if (heartBreak.getCode() == 0) {
						// Restarted on every successful reply from the server's tick start time.
						TimeTicker.start(heartBreak.getTickStartTime());
						if (heartBreak.isTickRateChanged()) {
							TimeTicker.setTickRate(heartBreak.getTickRate());
							heartBreak.setTickRateChanged(false);
						}
	
						if (heartBreak.isKicked()) {
							StatusResponse.loginStatus=1;
							sendBrocast("v3_finish");
							requestLoginOff();
							stopService(new Intent(this,V3TradeQuotationService.class));// 停止行情服务
							stopService(new Intent(this,V3HeartService.class));// 停止心跳包服务
							AppCache.getInstance().resetAll();
							break;
						}
						// Adds the entry URL;token to a new copy of the stored set, so a notice is
						// recorded for each environment and user.
						if(heartBreak.hasNewNotice()){
							DialogToastUtils.showShortToast(this, "您有新的公告  请注意查收"); 
							TradeFormatUtils.playSound(this);
							heartBreak.setNoticePending(false);
							sendBrocast("v3HaveBraod");
							
							Set<String>  set =  PreferenceUtils.getStringSet(this, "spkey_notice_have_broad", new HashSet<String>());
							HashSet<String > urls = new HashSet<String>();
							 for(String s :set ){
								 urls.add(s); 
							 }
							ResponseData rd  = AppCache.getInstance().getQuoteCache();
							urls.add( rd.getUrl()+";"+rd.getToken()); 
							PreferenceUtils.putStringSet(this, "spkey_notice_have_broad", urls);
						}
	
						// Refreshes holdings and toasts each order, then resets the push type and
						// the order list so the same orders are not shown again.
						if (heartBreak.getPushType() == 1)
						{
							if(heartBreak.getOrders().size() != 0)
							{
								requestHoldDetail();
								showOrder(heartBreak.getOrders());	
								heartBreak.setPushType(0);
								heartBreak.setOrders(new ArrayList<TradeRecord>());
							}
						}
						 
						if(heartBreak.isInfoDetailNeeded()){
							requestInfoDetail();
						}
						// 请求商品信息
						if (heartBreak.getLatestCommodityTime() > heartBreak.getLastCommodityTime()) {
							// When the stored time equals this value, the latest time is adopted
							// without a commodity request; otherwise a commodity query runs, and
							// the time moves forward only after a successful listing reply.
							if (heartBreak.getLastCommodityTime() != 1262275200000l) {
								requestCommodityInfo();
							} else {
								heartBreak.setLastCommodityTime(heartBreak
										.getLatestCommodityTime());
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after each handled heartbeat reply, whether it succeeded or failed, so the
			// next tick may send again.
			isRunning = false;
			break;
		case INFOCOTENT:
			if(successed)
			{
				try {
					ResponseParser.parseDictionary(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case HOLDDETAIL:
			if(successed){
				try {
					ResponseParser.parseQuoteList(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The holding query is sent even when the detail reply failed, and the info content
			// request follows it.
			requestHoldQuery();
			break;
		case HOLD_QUERY:
			if(successed){
				try {
					ResponseParser.parseListingList(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			requestInfoDetail();
			break;
		case LISTING :
			try {
				if (successed) {
					StockQuoteCache ct =(StockQuoteCache) ResponseParser.parseContractList(response);
					if (ct.getCode() == 0) {
						// The check is repeated because heartBreak may have been replaced by a
						// newer heartbeat while the requests were in flight.
						if (heartBreak.getLatestCommodityTime() > heartBreak.getLastCommodityTime()) 
						{
							if (heartBreak.getLastCommodityTime() != 1262275200000l) 
							{
								heartBreak.setLastCommodityTime(heartBreak.getLatestCommodityTime());
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * A local broadcast reaches only receivers inside this app's process.
	 */
	public void sendBrocast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}
	private void showOrder(List<TradeRecord> orders)
	{
		// Each push with orders starts its own thread.
		new OrderPushThread(this, orders).start();
	}
	
	
	
	
	
}
