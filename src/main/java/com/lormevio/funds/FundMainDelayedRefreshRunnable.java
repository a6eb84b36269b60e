/*
 * Posted by FundMainRefreshReceiver 2000 ms after ACTION_GJJ_LOGIN_SUCCESS; reloads home data with
 * a final argument of true.
 */
package com.lormevio.funds;

class FundMainDelayedRefreshRunnable implements Runnable {
    final FundMainRefreshReceiver receiver;

    FundMainDelayedRefreshRunnable(FundMainRefreshReceiver receiver){
        this.receiver = receiver;
    }

    @Override
    public void run() {
        FundMainActivity.loadHomeData(receiver.activity, 0, null, true);
    }
}
