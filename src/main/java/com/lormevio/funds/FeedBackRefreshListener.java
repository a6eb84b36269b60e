/*
 * Pull-to-refresh handler for the feedback screen: each swipe asks the activity to sync replies,
 * and FeedBackSyncListener stops the spinner when developer replies arrive.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedBackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedBackActivity activity;

    FeedBackRefreshListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.syncReplies();
    }

}
