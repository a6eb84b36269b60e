/*
 * Sets the load state to ERROR and calls updateViews to show it.
 */
package com.lormevio.funds;

class MarkErrorRunnable implements Runnable {
    final GjjAddAccountActivity activity;

    MarkErrorRunnable(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadState = GjjAddAccountActivity.LoadState.ERROR;
        activity.updateViews();
    }
}
