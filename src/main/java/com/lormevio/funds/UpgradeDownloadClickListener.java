/*
 * Opens the upgrade URL with an ACTION_VIEW intent when the dialog button is pressed.
 */
package com.lormevio.funds;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lormevio.model.UpgradeInfo;

class UpgradeDownloadClickListener implements DialogInterface.OnClickListener {
    final FundMainActivity activity;
    final UpgradeInfo upgradeInfo;

    UpgradeDownloadClickListener(FundMainActivity activity, UpgradeInfo upgradeInfo) {
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URL is read from upgradeInfo at click time, and the button in which is not checked.
        Uri downloadUrl = Uri.parse(upgradeInfo.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, downloadUrl);
        // NEW_TASK lets the app that views the URL open in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
