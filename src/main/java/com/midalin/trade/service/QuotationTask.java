/*
 * Runs on each tick of the quotation service's timer and polls quotes over its connection, but
 * only while the app is not in the foreground. Exceptions are caught so that the Timer thread
 * keeps running.
 */
package com.midalin.trade.service;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.control.QuotationPoller;

import java.util.TimerTask;

class QuotationTask extends TimerTask{
	final V3TradeQuotationService service;

	QuotationTask ( V3TradeQuotationService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			if (!CommonUtils.isAppInForeground(service.getApplicationContext())) {
				QuotationPoller pollManager = QuotationPoller.getInstance();
				pollManager.pollQuotes(service.conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
