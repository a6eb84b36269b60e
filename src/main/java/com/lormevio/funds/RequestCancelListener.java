/*
 * Stops the activity's progress view when the request dialog is cancelled.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

class RequestCancelListener implements DialogInterface.OnCancelListener {
    final GjjAddAccountActivity activity;

    RequestCancelListener(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The null check lets a cancel arrive before progressView has been assigned.
        if (activity.progressView != null) {
            activity.progressView.stop();
        }
    }
}
