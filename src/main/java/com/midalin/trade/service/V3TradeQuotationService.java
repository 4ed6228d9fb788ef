/*
 * Polls quotations in the background. onCreate starts a QuotationTask on a timer whose period is
 * time in ms, 1000 by default, and onFinish handles replies by request type. A successful poll
 * (type 0) broadcasts an update, requests info content and, at an interval that depends on the
 * period, asks the warning manager for the newest prices. A full code-list reply (type 1) triggers
 * a listing request when it holds a code missing from the client's list, and a listing reply with
 * code 0 leads to a commodity request.
 */
package com.midalin.trade.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.midalin.core.control.SubscriptionManager;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.control.WarningManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class V3TradeQuotationService extends Service implements FinishListener {

	private final int REQUEST_LISTING = 0x02;
	private final int REQUEST_COMMODITY = 0x03;
	private final int REQUEST_INFOCOTENT = 0x04;
	HttpSender conn;
	/**
	 * Read once when onCreate schedules the task, and also read on each poll reply to pick the
	 * price-check interval.
	 */
	public static long time = 1000;
	private Timer timer;
	private TimerTask task;
	public static boolean isRunning = false;
	public static final int QUOTATION_REF = 0x00;
	public static final int QUOTATION_REF_ALL = 0x01;
	/**
	 * Counts successful polls toward the next price check and goes back to 0 each time the check
	 * fires.
	 */
	int pollCount =0;
	
	
	private void requestCommodityInfo() {
		byte[] request = ProtocolPacker.buildCommodityQuery("");
		conn.sendAsyncConditional(request, AppConfig.sessionId, REQUEST_COMMODITY);
	}
	
	private void requestListingInfo() {
		byte[] request = ProtocolPacker.buildListingQuery("");
		conn.sendAsyncConditional(request, AppConfig.sessionId, REQUEST_LISTING);
	}
	
	private void requestInfoContent() {
		byte[] request = ProtocolPacker.buildFirmInfoContent();
		conn.sendAsyncConditional(request, AppConfig.sessionId,
				REQUEST_INFOCOTENT);
	}

 
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		conn = new HttpSender(this);
		if (task != null) {
			try {
				task.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AppCache.getInstance().setLastUpdate(0l);
		timer = new Timer();
		task = new QuotationTask(this);
		// The first poll runs at once and later polls follow every time ms.
		timer.scheduleAtFixedRate(task, 0,time);
		isRunning = true;
	}

	/**
	 * 在结束服务的时候调用，取消任务
	 */
	@Override
	public void onDestroy() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		isRunning = false;
		AppCache.getInstance().setLastUpdate(0l);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onFinish(boolean successed, byte[] response, int reqType) {
		switch (reqType) {
		case QUOTATION_REF_ALL:
			List<String> codes = AppCache.getInstance().getClientInfo().getCodes();
			if (successed)
				try {
					List<String> allCodeList = ResponseParser
							.parseIdList(response);

					// At most one listing request is sent. For example, with local codes [A,B] and
					// a reply [A,C], the loop sends a listing request at C and stops.
					if (allCodeList.size() > 0) {
						String ss = "";
						for (String s : allCodeList) {
							ss = ss + "," + s;
							if (!codes.contains(s)) {
								requestListingInfo();
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case REQUEST_LISTING:
			try {
				if (successed) {
					StockQuoteCache ct = (StockQuoteCache) ResponseParser.parseContractList(response);
					// Only a listing reply with code 0 leads to the commodity request.
					if (ct.getCode() == 0) {
						requestCommodityInfo();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_INFOCOTENT:
			if(successed){
				try {
					 ResponseParser.parseDictionary(response) ;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			break;
		case REQUEST_COMMODITY:
			if(successed){
				try {
					SessionCache scache=(SessionCache) ResponseParser.parseCommodityList(response);
					if(scache.getCode()==0)
					{
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			break;
		case QUOTATION_REF:
			// Runs on every poll reply, whether it succeeded or failed, before any parsing.
			SubscriptionManager.getInstance().setStarted(false);
			if (successed) {
				try {
					if(ResponseParser.parseHoldings(response).getCode() == 0){
						pollCount++;
						sendBrocast();
						requestInfoContent();
						// With a 1000 ms period the check fires on every fifth successful poll,
						// about every 5 s; with 3000 ms it fires on every second poll, about every
						// 6 s; any other period checks on each poll.
						if(time==1000){
							if(pollCount==5){
								pollCount=0;
								if (WarningManager.getInstance() != null) {
									WarningManager.getInstance().findNewestPrice();
								}
							}
						}else if(time==3000){
							if(pollCount==2){
								pollCount=0;
								if (WarningManager.getInstance() != null) {
									WarningManager.getInstance().findNewestPrice();
								}
							}
						}else {
							pollCount=0;
							if (WarningManager.getInstance() != null) {
								WarningManager.getInstance().findNewestPrice();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	
	/**
	 * Sent locally after each successful poll.
	 */
	public void sendBrocast() {
		Intent intent = new Intent();
		intent.setAction("v3_quotationUpdate");
		LocalBroadcastManager.getInstance(getApplicationContext())
				.sendBroadcast(intent);
	}
}
