/*
 * Deletes the account held in the activity's selectedAccount when a dialog button is pressed.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

class AccountDialogClickListener implements DialogInterface.OnClickListener {
    final AccountListActivity activity;

    AccountDialogClickListener(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedAccount is read at click time, not when the listener is built, and the button in
        // which is not checked.
        activity.deleteAccount(activity.selectedAccount);
    }
}
