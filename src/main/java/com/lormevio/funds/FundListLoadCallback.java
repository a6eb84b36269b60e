/*
 * Handles the response to a news list request for the main screen. It first clears the loading
 * flag and hides the loading view. On code 1 it turns each entry of results.data into a
 * PolicyNewsData and passes the list to showNewsList. Parse errors and other codes end in a toast
 * instead.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.view.View;

import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.PolicyNewsData;
import com.lormevio.nets.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FundListLoadCallback implements ResultCallback {
    final FundMainActivity activity;

    FundListLoadCallback(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final JsonResponse response) {
        // Loading is cleared before any parsing, so a failed or empty response still lets a new
        // load start.
        activity.loading = false;
        activity.loadingView.setContent(null);
        activity.loadingView.setVisibility(View.GONE);
        if (1 == response.getCode()) {
            final ArrayList<PolicyNewsData> list = new ArrayList<>();
            try {
                JSONObject results = response.getJson().optJSONObject("results");
                // A missing or empty results object shows nothing and gives no toast.
                if (results != null && results.length() > 0) {
                    JSONArray array = results.optJSONArray("data");
                    // No "data" array (only paging info) counts as no news.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = (JSONObject) array.get(i);
                        PolicyNewsData data = new PolicyNewsData();
                        data.parseJson(item);
                        list.add(data);
                    }
                    // Called even when the list is empty, for instance when "data" is absent.
                    activity.showNewsList(list);
                }
            } catch (JSONException e) {
                // One bad entry drops the whole list: nothing is shown and the generic error toast
                // appears.
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            }
        } else {
            // Any code other than 1 shows the server's description, falling back to the generic
            // error text when the description is null or empty.
            String message = response.getDesc();
            if (!TextUtils.isEmpty(message)) {
                activity.showToast(message);
            } else {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            }
        }
    }
}
