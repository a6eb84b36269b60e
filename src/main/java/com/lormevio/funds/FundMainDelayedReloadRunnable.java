/*
 * Posted by FundMainDetailsCallback 1500 ms after a details reply parses; reloads home data with a
 * final argument of false.
 */
package com.lormevio.funds;

class FundMainDelayedReloadRunnable implements Runnable {
    final FundMainDetailsCallback callback;

    FundMainDelayedReloadRunnable(FundMainDetailsCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        FundMainActivity.loadHomeData(callback.activity, 0, null, false);
    }
}
