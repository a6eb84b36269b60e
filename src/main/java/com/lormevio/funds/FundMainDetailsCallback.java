/*
 * Handles the reply to the details upload. A code of 1 with a parsable results object schedules a
 * home-data reload 1500 ms later and returns without touching the load state. Any failure marks
 * the state ERROR and resets retryCount, and then refreshState is called.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundgjj.R;
import com.lormevio.model.AccountData;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.ResultCallback;

import org.json.JSONObject;

class FundMainDetailsCallback implements ResultCallback {
    final FundMainActivity activity;

    FundMainDetailsCallback(FundMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse result) {
        if (result.getCode() == 1) {
            JSONObject json = result.getJson();
            // A null body skips everything; only refreshState runs, with loadState unchanged.
            if (json != null) {
                try {
                    // throws when the response has no "results" object
                    json.getJSONObject("results");
                    AccountData accountData = new AccountData();
                    accountData.parseJson(json);
                    if (LormevioFund.DEBUG) {
                        Log.i("FundMainActivity", accountData.toString());
                    }
                    // Returning here skips refreshState and leaves the next state change to the
                    // delayed reload.
                    activity.contentView.postDelayed(new FundMainDelayedReloadRunnable(this), 1500);
                    return;
                } catch (Exception ex) {
                    // Any exception, including a missing results object, lands here and then falls
                    // through to refreshState.
                    Log.e("FundMainActivity", ex.toString());
                    activity.loadState = FundMainActivity.LoadState.ERROR;
                    activity.retryCount = 0;
                }
            }

        } else {
            // After the toast, a non-1 code also reports the failure to the activity through
            // onRequestFailed.
            activity.retryCount = 0;
            activity.loadState = FundMainActivity.LoadState.ERROR;
            if (TextUtils.isEmpty(result.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(result.getDesc());
            }

            activity.onRequestFailed();
        }
        activity.refreshState();
    }
}
