/*
 * Dialog button handler that does nothing when clicked, so the button has only whatever effect the
 * dialog itself gives it.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

class UserInfoDialogCancelListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoDialogCancelListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
