/*
 * Handles the login configuration response. The progress dialog is dismissed first. Then, on code
 * 1, Gson reads the whole body into a LoginConfig, which is handed to handleLoginConfig. Other
 * codes and malformed JSON each end in a toast, using the server's description when there is one.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.LoginConfig;
import com.lormevio.nets.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class GjjResultCallback implements ResultCallback {
    final GjjAddAccountActivity activity;

    GjjResultCallback(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final JsonResponse response) {
        if (LormevioFund.DEBUG) {
            Log.i("GjjAddAccountActivity", response.toString());
        }
        // Dismissed before anything else, so the dialog closes on every outcome, including a parse
        // error.
        activity.dismissProgressDialog();
        try {
            int code = response.getCode();
            if (1 == code) {
                Gson gson = new Gson();
                // The config is the whole response body. The result may be null, so
                // handleLoginConfig must accept null.
                LoginConfig result = gson.fromJson(response.getBody(), LoginConfig.class);
                if (LormevioFund.DEBUG) {
                    if (result != null) {
                        Log.i("GjjAddAccountActivity", "result:" + result.toString());
                    }
                }
                activity.handleLoginConfig(result);
            } else {
                // Same fallback rule as the catch below: an empty or null description gives the
                // generic error text.
                if (TextUtils.isEmpty(response.getDesc())) {
                    activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                } else {
                    activity.showToast(response.getDesc());
                }
            }
        } catch (JsonSyntaxException e) {
            // Gson reports malformed body text with JsonSyntaxException, and handleLoginConfig is
            // then not called.
            Log.e("GjjAddAccountActivity", e.toString());
            activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
        }
    }
}
