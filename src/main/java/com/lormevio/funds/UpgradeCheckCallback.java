/*
 * Compares the app version sent by the server with the installed one. It shows the upgrade dialog
 * when Utility.compareVersions returns a value above zero.
 */
package com.lormevio.funds;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.UpgradeInfo;
import com.lormevio.nets.UpgradeChecker;
import com.lormevio.util.Utility;

class UpgradeCheckCallback implements UpgradeChecker.UpgradeCallback {
    final FundMainActivity activity;

    UpgradeCheckCallback(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeInfo(UpgradeInfo upgradeInfo) {
        // Stays empty if the package lookup fails, which skips the whole check below.
        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FundMainActivity", e.toString());
        }
        if (!TextUtils.isEmpty(versionName)) {
            // No prompt if the server sends no version. The versions are compared part by part.
            if (!TextUtils.isEmpty(upgradeInfo.getAppVersion())) {
                // A result of zero or below shows no dialog, and debug builds log that.
                if (Utility.compareVersions(upgradeInfo.getAppVersion(), versionName) > 0) {
                    // No upgradeInfo is passed from here to showUpgradeDialog.
                    activity.showUpgradeDialog();
                } else if (FundMainActivity.DEBUG) {
                    Log.i("FundMainActivity", "done upgrade,no need!");
                }
            }
        }
    }
}
