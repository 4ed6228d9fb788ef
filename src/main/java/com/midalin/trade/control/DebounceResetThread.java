/*
 * Sleeps 20000 ms on its own thread, then re-enables the ConfirmClickListener. An interrupt skips
 * the reset and only prints the stack trace.
 */
package com.midalin.trade.control;

class DebounceResetThread extends Thread {
    final ConfirmClickListener listener;

    DebounceResetThread(ConfirmClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(20000);
            this.listener.enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
