/*
 * Reloads home data with the arguments 0, null and true, the same call the refresh receiver makes.
 */
package com.lormevio.funds;

class FundMainRefreshRunnable implements Runnable {
    final FundMainActivity activity;

    FundMainRefreshRunnable(FundMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        FundMainActivity.loadHomeData(activity, 0, null, true);
    }
}
