package com.lormevio.funds;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.JsonResponse;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;

import org.json.JSONObject;

/**
 * Compares the server's app version with the installed versionName. The upgrade dialog is offered
 * only when the server's version is higher.
 */
class AppUpdateResponseHandler implements ResultCallback {
    final UserInfoActivity activity;

    AppUpdateResponseHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        try {
            // The dialog is dismissed inside the try block, before any parsing.
            activity.dismissProgressDialog();
            JSONObject results = res.getJson().optJSONObject("results");
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            upgradeInfo.parseJson(results.optJSONObject("app"));
            if (upgradeInfo == null) {
                activity.showToast(activity.getString(R.string.gjj_user_center_upgrade_hint));
            } else {
                int newVer = 0;
                String currentVersionName = "";
                try {
                    currentVersionName = activity.getPackageManager().getPackageInfo(
                            activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ex) {
                    Log.e("UserInfoActivity", ex.toString());
                }
                // Versions are compared as integers built from their digits with the dots removed
                int currentVer = 0;
                // For example, "1.2.0" becomes 120 and "1.3.0" becomes 130. Since 130 > 120, the
                // upgrade dialog is shown.
                currentVer = Integer.parseInt(currentVersionName.trim().replaceAll("\\.", ""));
                // An empty server version leaves newVer at 0, so the up-to-date toast is shown.
                if (!TextUtils.isEmpty(upgradeInfo.getAppVersion())) {
                    newVer = Integer.parseInt(upgradeInfo.getAppVersion().trim().replaceAll("\\.", ""));
                }

                if (newVer > currentVer) {
                    activity.showUpgradeDialog(upgradeInfo);
                } else {
                    activity.showToast(activity.getString(R.string.gjj_user_center_upgrade_hint));
                }
            }
        } catch (NullPointerException ex) {
            Log.e("UserInfoActivity", ex.toString());
        }
    }
}
