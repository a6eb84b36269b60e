/*
 * Click listener for a CityChooseActivity dialog button. It reads the activity's current dialog
 * field at the moment of the tap, not when the listener is built.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

class CityChooseCancelListener implements DialogInterface.OnClickListener {

    final CityChooseActivity activity;

    CityChooseCancelListener(CityChooseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the activity's stored dialog, not the dialog argument passed in.
        activity.dialog.cancel();
    }
}
