/*
 * Sets the load state to ERROR and calls refreshState, the same two steps as
 * FundMainErrorRunnable.
 */
package com.lormevio.funds;

class FundMainLoadErrorRetryRunnable implements Runnable {
    final FundMainActivity activity;

    FundMainLoadErrorRetryRunnable(FundMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadState = FundMainActivity.LoadState.ERROR;
        activity.refreshState();
    }
}
