/*
 * Timer job that posts message 10002 to the login-confirm activity's handler each time it runs, so
 * each tick is processed on that handler's thread rather than the timer's.
 */
package com.lormevio.funds;

import android.content.Context;
import android.os.Message;
import android.os.PowerManager;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final LoginConfirmActivity activity;

    CountdownTask(LoginConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        PowerManager powerManager = null;
        PowerManager.WakeLock wakeLock = null;
        try {
            powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the message is posted; the finally
            // block releases it even if posting throws.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LoginConfirmActivity");
            wakeLock.acquire();

            Message msg = activity.handler.obtainMessage(10002);
            activity.handler.sendMessage(msg);
        } finally {
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}
