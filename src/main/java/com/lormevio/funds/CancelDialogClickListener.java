/*
 * Cancels the main activity's dialog when a dialog button is pressed.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final FundMainActivity activity;

    CancelDialogClickListener(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() runs any cancel listener set on the dialog and then dismisses it.
        activity.dialog.cancel();
    }
}
