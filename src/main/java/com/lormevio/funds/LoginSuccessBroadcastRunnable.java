/*
 * Posts an AccountChangedEvent on the app's event bus; GjjLoginResponseCallback schedules it 2500
 * ms after a successful login.
 */
package com.lormevio.funds;

import com.lormevio.event.AccountChangedEvent;

class LoginSuccessBroadcastRunnable implements Runnable {
    final GjjLoginResponseCallback parent;

    LoginSuccessBroadcastRunnable(GjjLoginResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LormevioFund.getEventBus().post(new AccountChangedEvent());
    }
}
