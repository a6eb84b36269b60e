/*
 * Turns the guide-list response into KeyValuePair items for ExtractGuideActivity. The progress
 * dialog is closed first on every response. On code 1, each element of results.data becomes a pair
 * with "lname" as key and "llink" as value, and the full list goes to showGuideItems. A JSON error
 * or a non-1 code ends in a toast: the server's description when present, otherwise the generic
 * error string.
 */
package com.lormevio.funds;

import android.text.TextUtils;

import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.KeyValuePair;
import com.lormevio.nets.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExtractGuideCallback implements ResultCallback {

    final ExtractGuideActivity activity;
    ExtractGuideCallback(ExtractGuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse response) {
        activity.dismissProgressDialog();
        if (response.getCode() == 1) {
            try {
                if (null != response.getJson()) {
                    JSONObject results = response.getJson().getJSONObject("results");
                    // org.json's get methods throw rather than return null for a missing key, so
                    // an absent "results" or "data" ends in the JSONException toast.
                    if (null != results && null != results.getJSONArray("data")) {
                        JSONArray array = results.getJSONArray("data");
                        ArrayList<KeyValuePair> items = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            KeyValuePair item = new KeyValuePair();
                            // optString gives an empty string for a missing key, so an entry
                            // without a name or link still yields a pair.
                            item.setKey(object.optString("lname"));
                            item.setValue(object.optString("llink"));
                            items.add(item);
                        }
                        activity.showGuideItems(items);
                    }
                }
            } catch (JSONException e) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            }
        } else if (TextUtils.isEmpty(response.getDesc())) {
            activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
        } else {
            activity.showToast(response.getDesc());
        }
    }
}
