/*
 * Sets the progress step back to its starting size of 1000 whenever the dialog is dismissed.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

class ProgressResetOnDismissListener implements DialogInterface.OnDismissListener {
    final FundMainActivity activity;

    ProgressResetOnDismissListener(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the 1.55× growth per tick that ProgressTickerRunnable applies to progressStep
        // once loading is DONE.
        activity.progressStep = 1000;
    }
}
