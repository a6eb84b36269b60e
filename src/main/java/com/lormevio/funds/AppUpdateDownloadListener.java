/*
 * Dialog button handler that opens the upgrade's URL with an ACTION_VIEW intent, so the system
 * chooses which app handles the link.
 */
package com.lormevio.funds;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lormevio.model.UpgradeInfo;

class AppUpdateDownloadListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;
    final UpgradeInfo update;

    AppUpdateDownloadListener(UserInfoActivity activity, UpgradeInfo update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(update.getUrl());
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
        downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(downloadIntent);
    }
}
