/*
 * Counts down the resend-code delay. Each message 10002 lowers the activity's countdown by one. At
 * zero or below it cancels countdownTimer, clamps the count to 0 and restores the send-code text.
 */
package com.lormevio.funds;

import android.os.Handler;
import android.os.Message;

import com.lormevio.fundgjj.R;

class LoginCountdownHandler extends Handler {
    final LoginConfirmActivity activity;

    LoginCountdownHandler(LoginConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 10002:
                --activity.countdown;
                if (activity.countdown <= 0) {
                    activity.countdownTimer.cancel();
                    activity.countdown = 0;
                    activity.sendCodeButton.setText(activity.getString(R.string.gjj_login_sendcode_text));
                } else {
                    // Example: a countdown of 60 becomes 59 and the button shows "59秒".
                    // onCountdownTick runs on every tick, including the last.
                    activity.sendCodeButton.setText(activity.countdown + "秒");
                }
                activity.onCountdownTick();
                break;
            default:
                break;
        }
    }

}
