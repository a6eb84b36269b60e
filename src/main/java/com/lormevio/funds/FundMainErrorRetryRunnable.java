/*
 * Marks the home load as ERROR and redraws. FundMainWebListener runs it directly after an error
 * notice that was not for a captcha.
 */
package com.lormevio.funds;

class FundMainErrorRetryRunnable implements Runnable {
    final FundMainActivity activity;

    FundMainErrorRetryRunnable(FundMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadState = FundMainActivity.LoadState.ERROR;
        activity.refreshState();
    }
}
