/*
 * Timer task that sends a heartbeat only while the app is in the background. It shares a static
 * running flag and the last send time with the service, so a new heartbeat waits for the last
 * reply or for 30 seconds.
 */
package com.midalin.trade.service;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.procotol.ProtocolPacker;

import java.util.TimerTask;

class HeartTimerTask extends TimerTask {
	final V3HeartService service;

	HeartTimerTask ( V3HeartService service){
		this.service = service;
	}

	@Override
	public void run() {
		try {
			if (CommonUtils.isAppInForeground(service.getApplicationContext())) return;
			if (V3HeartService.isRunning) {
				// For example, if a heartbeat is sent at 0 ms and no reply arrives, the ticks from
				// 5000 to 25000 ms return here and the tick at 30000 ms sends again.
				if ((System.currentTimeMillis() - service.time) < 30000) {
					return;
				}
			}
			service.time = System.currentTimeMillis();
			V3HeartService.isRunning = true;
			byte[] request = ProtocolPacker.buildHeartbeat((byte) service.LoginId);
			service.conn.sendAsyncBinary(request, AppConfig.sessionId, V3HeartService.HEART_REF);
			// Only the first heartbeat carries LoginId 1; every later one sends 0.
			if (service.LoginId != 0)
				service.LoginId = 0;
		}catch (Exception e) {
			V3HeartService.isRunning = false;
			e.printStackTrace();
		}
	}
}
