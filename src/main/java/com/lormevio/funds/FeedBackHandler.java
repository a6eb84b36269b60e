/*
 * Handler that refreshes the feedback activity's list adapter for every message it receives; the
 * message contents are ignored.
 */
package com.lormevio.funds;

import android.os.Handler;
import android.os.Message;

class FeedBackHandler extends Handler {

    final FeedBackActivity activity;
    FeedBackHandler(FeedBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.adapter.notifyDataSetChanged();
    }
}
