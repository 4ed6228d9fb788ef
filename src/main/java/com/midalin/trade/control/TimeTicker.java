/*
 * Keeps a local clock that starts from a server quote time and moves forward one second per
 * second. start seeds the static calendar and schedules TickTask on a Timer, and
 * StatusRefreshHandler shows the result. The calendar is written on the timer thread and read on
 * the handler's thread.
 */
package com.midalin.trade.control;

import android.os.Handler;

import java.util.Calendar;
import java.util.Timer;

public class TimeTicker {
    private static Timer timer = null;

    static int tickRate;
    static Calendar calendar = Calendar.getInstance();
    /**
     * Built when the class loads, so it binds to the Looper of the thread that first touches
     * TimeTicker, and that thread needs a Looper.
     */
    static Handler tickHandler = new StatusRefreshHandler();

    public static void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void setTickRate(int tick){
        tickRate = tick;
    }

    /**
     * A running timer is cancelled first, so a restart does not leave two tasks advancing the same
     * calendar.
     */
    public static void start(long quoteTime) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        calendar.setTimeInMillis(quoteTime);
        // With zero delay the first tick runs at once. Given quoteTime T, the status first shows T
        // plus 1000 ms, then one more second on each later tick.
        timer.scheduleAtFixedRate(new TickTask(), 0, 1000);
    }

}
