/*
 * Handles the login confirmation reply. On code 1 it stores appId and accessToken from "results"
 * through Utility.saveString, broadcasts MSG_LOGIN_SUCCESS locally, toasts success, opens
 * FundMainActivity and finishes this screen. Other codes show the server description or the
 * generic error; a JSONException is only logged.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.JsonResponse;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;
import com.lormevio.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class LoginConfirmResponseHandler implements ResultCallback {
    final LoginConfirmActivity activity;

    LoginConfirmResponseHandler(LoginConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        activity.dismissProgressDialog();

        try {
            if (res.getCode() == 1) {
                JSONObject json = res.getJson().getJSONObject("results");
                // optString does not throw on a missing key, so a code-1 reply without appId or
                // accessToken still takes the success path.
                String appId = json.optString("appId");
                String accessToken = json.optString("accessToken");
                Utility.saveString(activity.getApplicationContext(), "appId", appId);
                Utility.saveString(activity.getApplicationContext(), "accessToken", accessToken);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("MSG_LOGIN_SUCCESS"));
                activity.showToast(activity.getString(R.string.gjj_login_success));

                Intent intent = new Intent(activity, FundMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

                // finish removes the confirm screen from the back stack once the main screen has
                // been started.
                activity.finish();
            } else {
                if (TextUtils.isEmpty(res.getDesc())) {
                    activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                } else {
                    activity.showToast(res.getDesc());
                }
            }
        } catch (JSONException ex) {
            Log.e("LoginConfirmActivity", ex.toString());
        }
    }
}
