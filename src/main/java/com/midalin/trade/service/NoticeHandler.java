/*
 * Shows pushed trade records on the thread that built the handler. Message 101 carries a
 * TradeRecord: it is toasted for two seconds when the global error count is 0 or 1, and a sound
 * plays only at 0.
 */
package com.midalin.trade.service;

import android.os.Handler;
import android.os.Message;

import com.midalin.core.model.http.TradeRecord;
import com.midalin.core.utils.AppConfig;
import com.midalin.trade.utils.DialogToastUtils;
import com.midalin.trade.utils.TradeFormatUtils;

class NoticeHandler extends Handler {
	final V3HeartService service;

	NoticeHandler (V3HeartService service){
		this.service = service;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 101:
				 if(AppConfig.errorCount==0 || AppConfig.errorCount==1 ){
					 DialogToastUtils.showToastWithDuration(((TradeRecord)msg.obj).toString(), service, 2000) ;
				 }
				 if(AppConfig.errorCount==0){
					 TradeFormatUtils.playSound(service);
				 }
			break;

		}
		super.handleMessage(msg);
	}
}
