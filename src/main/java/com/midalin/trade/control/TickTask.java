/*
 * Each run advances the shared TimeTicker calendar by one second and posts message 0 to its
 * handler to redraw.
 */
package com.midalin.trade.control;

import java.util.Calendar;
import java.util.TimerTask;

final class TickTask extends TimerTask {
    @Override
    public void run() {
        TimeTicker.calendar.add(Calendar.SECOND, 1);
        TimeTicker.tickHandler.sendEmptyMessage(0);
    }
}
