/*
 * Reacts to app broadcasts by action. The home-refresh and login-success actions reload home data
 * at once. A logout clears the avatar, balance info and user data. The fund-login action schedules
 * the reload 2000 ms later on contentView through FundMainDelayedRefreshRunnable. Other actions
 * and a null intent do nothing.
 */
package com.lormevio.funds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class FundMainRefreshReceiver extends BroadcastReceiver {

    final FundMainActivity activity;

    FundMainRefreshReceiver(FundMainActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The debug line is written for every broadcast, before the action is checked.
        if (FundMainActivity.DEBUG) {
            Log.i("FundMainActivity", "刷新首页");
        }

        if (intent != null) {
            if ("HOME_REFRESH_BCAST".equals(intent.getAction())) {
                FundMainActivity.loadHomeData(activity, 0, null, true);
            } else if ("MSG_LOGIN_SUCCESS".equals(intent.getAction())) {
                FundMainActivity.loadHomeData(activity, 0, null, true);
            } else if ("MSG_LOGOUT_SUCCESS".equals(intent.getAction())) {
                // The avatar and balanceInfo are dropped before clearUserData runs.
                activity.avatarView.setImageURI(null);
                activity.balanceInfo = null;
                activity.clearUserData();
            } else if ("ACTION_GJJ_LOGIN_SUCCESS".equals(intent.getAction())) {
                activity.contentView.postDelayed(new FundMainDelayedRefreshRunnable(this), 2000);
            }
        }
    }
}
