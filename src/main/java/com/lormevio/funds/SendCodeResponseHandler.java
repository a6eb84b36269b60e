/*
 * Handles the send-verification-code reply. On code 1 it toasts the server description, or a fixed
 * sent message when that is empty, and starts the resend countdown. Other codes toast the
 * description or the generic error without starting the countdown.
 */
package com.lormevio.funds;

import android.text.TextUtils;

import com.lormevio.model.JsonResponse;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;

class SendCodeResponseHandler implements ResultCallback {
    final LoginConfirmActivity activity;

    SendCodeResponseHandler(LoginConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        activity.dismissProgressDialog();
        if (res.getCode() == 1) {
            if (!TextUtils.isEmpty(res.getDesc())) {
                activity.showToast(res.getDesc());
            } else {
                activity.showToast("验证码发送成功");
            }
            activity.startCountdown();
        } else {
            if (TextUtils.isEmpty(res.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(res.getDesc());
            }
        }
    }
}
