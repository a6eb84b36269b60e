/*
 * Loads the activity's pendingUrl, which is read at run time rather than when the runnable is
 * made.
 */
package com.lormevio.funds;

class ReloadPendingRunnable implements Runnable {
    final GjjAddAccountActivity activity;

    ReloadPendingRunnable(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPage(activity.pendingUrl);
    }
}
