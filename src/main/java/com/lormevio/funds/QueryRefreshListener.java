/*
 * Swipe-to-refresh hook that asks the query activity to load its data again.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

class QueryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GjjQueryActivity activity;

    QueryRefreshListener(GjjQueryActivity gjjQueryActivity) {
        this.activity = gjjQueryActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadData();
    }
}
