package com.lormevio.funds;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.UpgradeInfo;
import com.lormevio.nets.UpgradeChecker;

/**
 * Compares the installed version with the server version and offers an upgrade if the server's is
 * newer.
 */
class UpgradeCheckCallback implements UpgradeChecker.UpgradeCallback {
    final FundMainActivity activity;

    UpgradeCheckCallback(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeInfo(UpgradeInfo upgradeInfo) {
        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FundMainActivity", e.toString());
        }
        if (!TextUtils.isEmpty(versionName)) {
            // Dots are stripped and the digits compared as one number. Example: "2.1.0" becomes
            // 210.
            int current = Integer.parseInt(versionName.trim().replaceAll("\\.", ""));
            // No prompt if the server sends no version.
            if (!TextUtils.isEmpty(upgradeInfo.getAppVersion())) {
                int server = Integer.parseInt(upgradeInfo.getAppVersion().trim().replaceAll("\\.", ""));
                if (server > current) {
                    activity.showUpgradeDialog();
                } else if (FundMainActivity.DEBUG) {
                    Log.i("FundMainActivity", "done upgrade,no need!");
                }
            }
        }
    }
}
