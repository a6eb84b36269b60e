/*
 * Pull-to-refresh callback that reloads policy news from page 1, with append set to false.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

class PolicyNewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PolicyNewsActivity activity;

    PolicyNewsRefreshListener(PolicyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPolicyNews(false, 1);
    }
}
