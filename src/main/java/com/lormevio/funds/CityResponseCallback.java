/*
 * Handles the supported-city response for CityChooseActivity. On code 1 it parses the "results"
 * object with Gson into the activity's cityData and refreshes the lists; otherwise it toasts the
 * server's description or a generic error. Whatever the outcome, it counts down the activity's
 * pendingRequests, and only the response that brings it to zero or below closes the progress
 * dialog and runs checkCurrentCity.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.SupportCityData;
import com.lormevio.nets.ResultCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class CityResponseCallback implements ResultCallback {

    final CityChooseActivity activity;
    CityResponseCallback(CityChooseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse response) {

        try {
            if (CityChooseActivity.DEBUG) {
                Log.i("CityChooseActivity", response.getJson().toString());
            }
            if (response.getCode() != 1) {
                if (TextUtils.isEmpty(response.getDesc()))
                    activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                else
                    activity.showToast(response.getDesc());
            } else {
                JSONObject results = response.getJson().getJSONObject("results");
                // Replaces the whole cityData object rather than merging into it.
                activity.cityData = new Gson().fromJson(results.toString(), SupportCityData.class);
                if (CityChooseActivity.DEBUG) {
                    Log.i("CityChooseActivity", "content:" + activity.cityData.toString());
                }
                activity.updateCityLists();
            }
        } catch (JSONException e) {
            Log.e("CityChooseActivity", e.toString());
        } catch (Exception e) {
            Log.e("CityChooseActivity", e.toString());
        }

        // Sits outside the try so parse failures still count down; e.g. with 2 pending requests
        // the first reply leaves 1 and the second reaches 0 and finishes the load.
        activity.pendingRequests--;
        if (activity.pendingRequests <= 0) {
            activity.dismissProgressDialog();
            activity.checkCurrentCity();
        }
    }
}
