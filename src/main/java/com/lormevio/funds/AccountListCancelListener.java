/*
 * Dialog button handler that cancels the list activity's shared dialog, whichever button was
 * pressed; the which index is ignored.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

class AccountListCancelListener implements DialogInterface.OnClickListener {
    final AccountListActivity activity;

    AccountListCancelListener(AccountListActivity accountListActivity) {
        this.activity = accountListActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.cancel();
    }
}
