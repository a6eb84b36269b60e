package com.lormevio.funds;

import android.content.DialogInterface;

class CancelDialogClickListener2 implements DialogInterface.OnClickListener {

    final CityChooseActivity activity;

    CancelDialogClickListener2(CityChooseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the activity's stored dialog, not the dialog argument passed in.
        activity.dialog.cancel();
    }
}
