/*
 * Turns the upgrade reply into an UpgradeInfo, stores its fields and any contact numbers in
 * preferences, then passes it to UpgradeCallback. Error results from notifyFailure arrive here
 * too. A missing "results" object raises NullPointerException, which is caught and logged, so the
 * callback is skipped.
 */
package com.lormevio.nets;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.JsonResponse;
import com.lormevio.model.UpgradeInfo;
import com.lormevio.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

final class UpgradeResponseHandler  implements ResultCallback{
	final Context context;
	final UpgradeChecker.UpgradeCallback callback;
	UpgradeResponseHandler(Context context, UpgradeChecker.UpgradeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResult(JsonResponse response) {
		try {
			final JSONObject results = response.getJson().optJSONObject("results");
			final UpgradeInfo upgradeInfo = new UpgradeInfo();
			upgradeInfo.parseJson(results.optJSONObject("app"));
			Utility.saveString(context, "UPGRADE_CONTENT", upgradeInfo.getContent());
			Utility.saveString(context, "UPGRADE_VERSION", upgradeInfo.getAppVersion());
			// Stores the type in its string form.
			Utility.saveString(context, "UPGREADE_TYPE", upgradeInfo.getType()+"");
			Utility.saveString(context, "UPGREADE_URL", upgradeInfo.getUrl());
            final JSONArray qqlist = results.optJSONArray("qqlist");
            if (qqlist != null && qqlist.length() > 0) {
                // Joins non-empty "cqqnum" values, each followed by a comma; for example "123",
                // "", "456" gives "123,456,". The key is written only when at least one number was
                // found, so an empty list keeps the earlier saved value.
                String qqNumbers = "";
                for (int i = 0; i < qqlist.length(); i++) {
                    final String qqNumber = ((JSONObject) qqlist.opt(i)).optString("cqqnum");
                    if (!TextUtils.isEmpty(qqNumber)) {
                        qqNumbers += qqNumber + ",";
                    }
                }
                if(!TextUtils.isEmpty(qqNumbers)){
                    Utility.saveString(context, "SP_CONTACT_QQ", qqNumbers);
                }
            }
			callback.onUpgradeInfo(upgradeInfo);
		} catch (NullPointerException e) {
			Log.e("AppStart", e.toString());
		}
	}

}
