/*
 * Handles the loan guide list reply. After closing the progress dialog, it turns each entry of
 * results.data into a KeyValuePair of lname and llink and passes the list to showGuideItems. A
 * JSONException shows the generic error toast; a non-1 code shows the server description, or that
 * same generic text.
 */
package com.lormevio.funds;

import android.text.TextUtils;

import com.lormevio.model.JsonResponse;
import com.lormevio.model.KeyValuePair;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoanGuideResponseHandler implements ResultCallback {
    final LoanGuideActivity activity;

    LoanGuideResponseHandler(LoanGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        activity.dismissProgressDialog();

        if (res.getCode() == 1) {
            try {
                if (res.getJson() != null) {
                    JSONObject json = res.getJson().getJSONObject("results");
                    if (json != null && json.getJSONArray("data") != null) {
                        JSONArray array = json.getJSONArray("data");
                        ArrayList<KeyValuePair> items = new ArrayList<>();
                        // Entries keep the server's order, and an empty data array still reaches
                        // showGuideItems as an empty list.
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject item = (JSONObject) array.get(i);
                            KeyValuePair pair = new KeyValuePair();
                            // optString does not throw when a field is missing, so one incomplete
                            // entry does not abort the whole list.
                            pair.setKey(item.optString("lname"));
                            pair.setValue(item.optString("llink"));
                            items.add(pair);
                        }

                        activity.showGuideItems(items);
                    }
                }
            } catch (JSONException ex) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            }
        } else {
            if (TextUtils.isEmpty(res.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(res.getDesc());
            }
        }
    }
}
