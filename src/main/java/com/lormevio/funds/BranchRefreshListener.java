/*
 * Swipe-to-refresh hook that reloads the branch list, passing the activity's current hasLocation
 * flag to loadBranches.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

class BranchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GjjCityBranchActivity activity;

    BranchRefreshListener(GjjCityBranchActivity gjjCityBranchActivity) {
        this.activity = gjjCityBranchActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadBranches(this.activity.hasLocation);
    }
}
