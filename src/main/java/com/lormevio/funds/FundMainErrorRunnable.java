/*
 * Marks the home load as ERROR and redraws. FundMainWebListener runs it directly when the page
 * reports a login code other than 1.
 */
package com.lormevio.funds;

class FundMainErrorRunnable implements Runnable {
    final FundMainActivity activity;

    FundMainErrorRunnable(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadState = FundMainActivity.LoadState.ERROR;
        activity.refreshState();
    }
}
