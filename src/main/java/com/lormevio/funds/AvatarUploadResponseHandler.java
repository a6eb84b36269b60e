/*
 * Handles the avatar upload reply: after the progress dialog closes, code 1 shows a success toast
 * and sends a local HOME_REFRESH_BCAST broadcast; any other code shows the server description, or
 * the generic error text when that is empty.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lormevio.model.JsonResponse;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;

class AvatarUploadResponseHandler implements ResultCallback {
    final UserInfoActivity activity;

    AvatarUploadResponseHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        activity.dismissProgressDialog();
        if (res.getCode() == 1) {
            activity.showToast("头像上传成功!");
            // The broadcast stays inside this process and reaches only receivers registered for
            // HOME_REFRESH_BCAST.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("HOME_REFRESH_BCAST"));
        } else {
            String msg = res.getDesc();
            if (!TextUtils.isEmpty(msg)) {
                activity.showToast(msg);
            } else {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            }
        }
    }
}
