/*
 * Handles the user info reply. It parses "results" into a UserInfo and passes it to
 * UserInfoActivity.showUserInfo with false as the last argument, logging the raw JSON while
 * debugEnabled is set. A non-1 code toasts the server description or the generic error. A code-1
 * reply with no JSON does nothing beyond stopping the spinner.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.JsonResponse;
import com.lormevio.model.UserInfo;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler implements ResultCallback {
    final UserInfoActivity activity;

    UserInfoResponseHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        // The pull-to-refresh spinner is stopped before the code is checked, on success and on
        // failure alike.
        activity.contentView.setRefreshing(false);
        if (res.getCode() == 1) {
            if (res.getJson() != null) {
                try {
                    JSONObject json = res.getJson().getJSONObject("results");
                    UserInfo userInfo = new UserInfo();
                    userInfo.parseJson(json);
                    if (UserInfoActivity.debugEnabled) {
                        Log.i("UserInfoActivity", json.toString());
                    }

                    UserInfoActivity.showUserInfo(activity, userInfo, false);
                } catch (JSONException ex) {
                    // A missing "results" object is only logged, and the view is left as it is.
                    Log.e("UserInfoActivity", ex.toString());
                }
            }
        } else {
            // Unlike a JSON failure on the success path, a failed code is reported to the user
            // through a toast.
            String msg = res.getDesc();
            if (!TextUtils.isEmpty(msg)) {
                activity.showToast(msg);
            } else {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            }
        }
    }
}
