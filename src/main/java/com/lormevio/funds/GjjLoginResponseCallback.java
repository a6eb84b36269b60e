/*
 * Handles the answer to a login request. On code 1 with a results object it parses the account and
 * sends a local "ACTION_GJJ_LOGIN_SUCCESS" broadcast at once. It also schedules an
 * AccountChangedEvent 2.5 seconds later and marks loading DONE. A failed parse, or any other code,
 * marks ERROR, resets progress to zero and posts a new login request built from the selected
 * field. Every path ends with updateViews, so the screen shows the new state.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundgjj.R;
import com.lormevio.model.AccountData;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.ResultCallback;

import org.json.JSONObject;

class GjjLoginResponseCallback implements ResultCallback {
    final GjjAddAccountActivity activity;

    GjjLoginResponseCallback(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse response) {
        if (1 == response.getCode()) {
            JSONObject json = response.getJson();
            if (json != null) {
                try {
                    // Throws when "results" is missing, which sends the response to the error path
                    // below.
                    json.getJSONObject("results");
                    AccountData data = new AccountData();
                    data.parseJson(json);
                    if (LormevioFund.DEBUG) {
                        Log.i("GjjAddAccountActivity", data.toString());
                    }

                    // The event bus notice runs 2500 ms later through the activity's handler,
                    // after the broadcast below has already gone out.
                    activity.handler.postDelayed(new LoginSuccessBroadcastRunnable(this), 2500);
                    Intent intent = new Intent("ACTION_GJJ_LOGIN_SUCCESS");
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                    manager.sendBroadcast(intent);
                    activity.loadState = GjjAddAccountActivity.LoadState.DONE;
                } catch (Exception e) {
                    Log.e("GjjAddAccountActivity", e.toString());
                    activity.loadState = GjjAddAccountActivity.LoadState.ERROR;
                    activity.progressValue = 0;
                    activity.postLoginRequest(activity.buildLoginParams(activity.selectedField));
                }
            }
            // Set for every code-1 response, even one whose body has no JSON; in that case
            // loadState is left unchanged.
            activity.responseReceived = true;
        } else {
            activity.progressValue = 0;
            activity.loadState = GjjAddAccountActivity.LoadState.ERROR;
            if (TextUtils.isEmpty(response.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(response.getDesc());
            }
            // The new request reuses the currently selected field and is posted right after the
            // toast.
            activity.postLoginRequest(activity.buildLoginParams(activity.selectedField));
        }
        activity.updateViews();
    }
}
