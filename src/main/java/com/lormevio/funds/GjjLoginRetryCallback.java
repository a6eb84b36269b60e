/*
 * Handles a login response with bounded retries. Success parses the account, broadcasts
 * "ACTION_GJJ_LOGIN_SUCCESS", schedules an AccountChangedEvent 2.5 seconds later, resets
 * retryCount and marks DONE. A parse failure calls retryRequest while the limits allow, and
 * otherwise marks ERROR. A non-1 code marks ERROR, shows a toast and calls resetLoginState.
 * retryCount lives on the activity and is shared across responses, so each path that ends a login
 * sets it back to 0.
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

class GjjLoginRetryCallback implements ResultCallback {
    final GjjAddAccountActivity activity;

    GjjLoginRetryCallback(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse response) {
        if (1 == response.getCode()) {
            JSONObject json = response.getJson();
            if (json != null) {
                try {
                    // Throws when "results" is absent, which counts as a failure that may be
                    // retried.
                    json.getJSONObject("results");
                    AccountData data = new AccountData();
                    data.parseJson(json);
                    if (LormevioFund.DEBUG) {
                        Log.i("GjjAddAccountActivity", data.toString());
                    }

                    activity.handler.postDelayed(new LoginSuccessBroadcastRetryRunnable(this), 2500);
                    Intent intent = new Intent("ACTION_GJJ_LOGIN_SUCCESS");
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                    manager.sendBroadcast(intent);
                    // Resetting here gives the next login a fresh set of retries.
                    activity.retryCount = 0;
                    activity.loadState = GjjAddAccountActivity.LoadState.DONE;
                } catch (Exception e) {
                    Log.e("GjjAddAccountActivity", e.toString());
                    // Retries up to three times, and only while progress is below 90% (81000 of
                    // 90000). After that it gives up with the error state.
                    if (activity.retryCount < 3 && activity.progressValue < 81000) {
                        // With retryCount at 0, 1 and 2 a retry is made, and at 3 the else branch
                        // gives up. retryRequest runs before the count goes up, so it sees the old
                        // value.
                        activity.retryRequest();
                        activity.retryCount++;
                    } else {
                        activity.retryCount = 0;
                        activity.loadState = GjjAddAccountActivity.LoadState.ERROR;
                        activity.progressValue = 0;
                    }
                }
            }
            // Set for every code-1 response, including one whose body has no JSON and so leaves
            // loadState untouched.
            activity.responseReceived = true;
        } else {
            activity.retryCount = 0;
            activity.progressValue = 0;
            activity.loadState = GjjAddAccountActivity.LoadState.ERROR;
            if (TextUtils.isEmpty(response.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(response.getDesc());
            }
            // A server error is not retried; the login state is reset instead.
            activity.resetLoginState();
        }
        activity.updateViews();
    }
}
