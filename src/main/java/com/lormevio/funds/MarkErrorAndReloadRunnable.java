/*
 * Marks loading as failed and refreshes the views, then posts a new login request built from the
 * currently selected field.
 */
package com.lormevio.funds;

class MarkErrorAndReloadRunnable implements Runnable {
    final GjjAddAccountActivity activity;

    MarkErrorAndReloadRunnable(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadState = GjjAddAccountActivity.LoadState.ERROR;
        // The views are refreshed before the new request, so the error state is shown while it
        // runs.
        activity.updateViews();
        activity.postLoginRequest(activity.buildLoginParams(activity.selectedField));
    }
}
