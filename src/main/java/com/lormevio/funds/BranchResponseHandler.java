/*
 * Turns a branch-list response into LocationData entries for the branch adapter. The refresh
 * indicator is stopped first, so it ends whether the response has data, has none, or fails to
 * parse.
 */
package com.lormevio.funds;

import android.util.Log;

import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.LocationData;
import com.lormevio.nets.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BranchResponseHandler implements ResultCallback {
    final GjjCityBranchActivity activity;

    BranchResponseHandler(GjjCityBranchActivity gjjCityBranchActivity) {
        this.activity = gjjCityBranchActivity;
    }

    @Override
    public void onResult(JsonResponse jsonResponse) {
        if (GjjCityBranchActivity.DEBUG && jsonResponse.getJson() != null) {
            Log.i("GjjCityBranchActivity", jsonResponse.getJson().toString());
        }
        this.activity.refreshLayout.onRefreshComplete(null);
        ArrayList branches = new ArrayList();
        try {
            // A response without JSON leaves the adapter as it was.
            if (jsonResponse.getJson() != null) {
                // Expects results.list; a missing key throws JSONException into the catch below.
                JSONArray branchArray = jsonResponse.getJson().getJSONObject("results").getJSONArray("list");
                for (int i = 0; i < branchArray.length(); i++) {
                    JSONObject branchObject = (JSONObject) branchArray.get(i);
                    LocationData locationData = new LocationData();
                    locationData.parseJson(branchObject);
                    branches.add(locationData);
                }
                // The adapter is updated only after every entry has parsed; a JSONException part
                // way through skips the update and shows the friendly error toast instead.
                this.activity.branchAdapter.updateData(branches, false);
            }
        } catch (JSONException e) {
            Log.e("GjjCityBranchActivity", e.toString());
            this.activity.showToast(this.activity.getString(R.string.gjj_friendly_error_toast));
        }
    }
}
