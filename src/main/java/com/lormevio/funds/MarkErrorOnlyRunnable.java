/*
 * Marks loading as failed and refreshes the views. No new request is sent.
 */
package com.lormevio.funds;

class MarkErrorOnlyRunnable implements Runnable {
    final GjjAddAccountActivity activity;

    MarkErrorOnlyRunnable(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadState = GjjAddAccountActivity.LoadState.ERROR;
        activity.updateViews();
    }
}
