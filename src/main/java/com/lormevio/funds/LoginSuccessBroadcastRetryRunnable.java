/*
 * Posts an AccountChangedEvent on the app's event bus; GjjLoginRetryCallback schedules it 2500 ms
 * after a successful login.
 */
package com.lormevio.funds;

import com.lormevio.event.AccountChangedEvent;

class LoginSuccessBroadcastRetryRunnable implements Runnable {
    final GjjLoginRetryCallback parent;

    LoginSuccessBroadcastRetryRunnable(GjjLoginRetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LormevioFund.getEventBus().post(new AccountChangedEvent());
    }
}
