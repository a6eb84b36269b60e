/*
 * Broadcast receiver that makes the loan guide screen call reload whenever a non-null intent
 * arrives, whatever its action.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoanGuideReceiver extends BroadcastReceiver{
    final LoanGuideActivity activity;

    LoanGuideReceiver(LoanGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent != null) {
            activity.reload();
        }
    }
}
