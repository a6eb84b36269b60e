/*
 * Pull-to-refresh callback that reloads the user info through UserInfoActivity.loadUserInfo each
 * time the user pulls down.
 */
package com.lormevio.funds;

import android.support.v4.widget.SwipeRefreshLayout;

class UserInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserInfoActivity activity;

    UserInfoRefreshListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadUserInfo();
    }
}
