/*
 * Sets the load state to ERROR and redraws through refreshState, on whatever thread runs it.
 */
package com.lormevio.funds;

class FundMainLoadErrorRunnable implements Runnable {
    final FundMainActivity activity;

    FundMainLoadErrorRunnable(FundMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadState = FundMainActivity.LoadState.ERROR;
        activity.refreshState();
    }
}
