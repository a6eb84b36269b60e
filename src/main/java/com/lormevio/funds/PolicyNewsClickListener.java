/*
 * Opens the policy news screen for the user's city when clicked.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.view.View;

import com.lormevio.util.Utility;

class PolicyNewsClickListener implements View.OnClickListener {
    final FundMainActivity activity;

    PolicyNewsClickListener(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The city code is looked up at click time, so a city changed after setup is still used.
        Intent policyNewsIntent = PolicyNewsActivity.createIntent(activity, "0", Utility.getUserCityCode(activity));
        activity.startActivity(policyNewsIntent);
    }
}
