/*
 * Starts an upgrade check by posting to ApiPaths.upgradeUrl with only the common parameters;
 * UpgradeResponseHandler parses the reply and reports it through UpgradeCallback.
 */
package com.lormevio.nets;

import android.content.Context;

import com.lormevio.model.UpgradeInfo;
import com.lormevio.util.ApiPaths;

public final class UpgradeChecker {

	public interface UpgradeCallback {
		void onUpgradeInfo(UpgradeInfo info);
	}

	public static void check(final Context context, final UpgradeCallback callback) {
		HttpHelper.request(context.getApplicationContext(), ApiPaths.upgradeUrl, null, new UpgradeResponseHandler(context, callback));
	}
}
