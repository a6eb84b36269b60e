/*
 * Handles the update-check reply: it closes the progress dialog, reads results.app into an
 * UpgradeInfo and compares its version with the installed versionName to choose between the
 * upgrade dialog and the up-to-date toast. Any NullPointerException on that path ends in the
 * generic error toast.
 */
package com.lormevio.funds;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.JsonResponse;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;
import com.lormevio.util.Utility;

import org.json.JSONObject;

class AppUpdateResponseHandler implements ResultCallback {
    final UserInfoActivity activity;

    AppUpdateResponseHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        try {
            activity.dismissProgressDialog();
            // optJSONObject returns null when "results" is absent, so the next line then throws
            // the NullPointerException caught at the end.
            JSONObject results = res.getJson().optJSONObject("results");
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            upgradeInfo.parseJson(results.optJSONObject("app"));
            if (upgradeInfo == null) {
                activity.showToast(activity.getString(R.string.gjj_user_center_upgrade_hint));
            } else {
                // The installed version comes from the package info; a failed lookup is only
                // logged and leaves this default in place for the comparison.
                String currentVersionName = "";
                try {
                    currentVersionName = activity.getPackageManager().getPackageInfo(
                            activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ex) {
                    Log.e("UserInfoActivity", ex.toString());
                }
                // Versions are compared part by part as numbers. For example, "1.10.0" is newer
                // than "1.9.0", so the upgrade dialog is shown.
                // An empty server version counts as no newer one, so the up-to-date toast is shown.
                if (!TextUtils.isEmpty(upgradeInfo.getAppVersion())
                        && Utility.compareVersions(upgradeInfo.getAppVersion(), currentVersionName) > 0) {
                    activity.showUpgradeDialog(upgradeInfo);
                } else {
                    activity.showToast(activity.getString(R.string.gjj_user_center_upgrade_hint));
                }
            }
        } catch (NullPointerException ex) {
            Log.e("UserInfoActivity", ex.toString());
            activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
        }
    }
}
