/*
 * Handles the first login step reply: code 1 opens LoginConfirmActivity with the trimmed phone
 * number under PARAM_PHONE_KEY and finishes the login screen; other codes show the server
 * description or the generic error.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.text.TextUtils;

import com.lormevio.model.JsonResponse;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;

class LoginResponseHandler implements ResultCallback {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        activity.dismissProgressDialog();
        if (res.getCode() == 1) {
            Intent intent = new Intent(activity, LoginConfirmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The number is read from the field when the reply arrives, so any edit made while
            // waiting is what gets passed on.
            intent.putExtra("PARAM_PHONE_KEY", activity.phoneEdit.getText().toString().trim());
            activity.startActivity(intent);
            activity.finish();
        } else {
            if (TextUtils.isEmpty(res.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(res.getDesc());
            }
        }
    }
}
