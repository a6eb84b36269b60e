/*
 * Broadcast receiver that reloads ExtractGuideActivity's guide data whenever it receives a
 * non-null intent; the intent's action and extras are never read.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExtractGuideReceiver extends BroadcastReceiver {

    final ExtractGuideActivity activity;
    ExtractGuideReceiver(ExtractGuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            activity.loadGuideData();
        }
    }
}
