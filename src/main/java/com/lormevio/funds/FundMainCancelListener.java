/*
 * When a dialog is cancelled, also cancels the activity's progress view; a null progressView is
 * skipped.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

class FundMainCancelListener implements DialogInterface.OnCancelListener {
    final FundMainActivity activity;

    FundMainCancelListener(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.progressView != null) {
            activity.progressView.cancel();
        }
    }
}
