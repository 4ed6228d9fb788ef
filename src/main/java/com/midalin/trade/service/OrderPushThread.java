/*
 * Runs on its own thread and posts each pushed trade record to the heartbeat service's handler as
 * message 101, waiting three seconds between posts so each two-second toast ends first.
 */
package com.midalin.trade.service;

import com.midalin.core.model.http.TradeRecord;

import java.util.List;

class OrderPushThread extends Thread{
	final V3HeartService service;
	final List orders;
	
	OrderPushThread(V3HeartService service,List orders){
		this.service = service;
		this.orders = orders;
	}

	@Override
	public void run()  {
		for(int i = 0;i<orders.size();i++)
		{
			TradeRecord trade = (TradeRecord)orders.get(i);
			service.messageHandler.sendMessage(service.messageHandler.obtainMessage(101, trade));
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
