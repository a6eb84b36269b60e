/*
 * Forwards every broadcast it receives to the owning BaseActivity's onLoginSuccess; BaseActivity
 * registers it for the local "MSG_LOGIN_SUCCESS" action.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginSuccessReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    LoginSuccessReceiver(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onLoginSuccess();
    }
}
