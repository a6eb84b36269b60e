/*
 * Handles the province-list response for the city picker. It closes the progress dialog and shows
 * an error toast for any code other than 1; otherwise it parses results with Gson into
 * CityListData for the province adapter.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundgjj.R;
import com.lormevio.model.CityListData;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.ResultCallback;
import com.google.gson.Gson;

import org.json.JSONException;

class CitiesResponseHandler implements ResultCallback {
    final GjjCitiesActivity activity;

    CitiesResponseHandler(GjjCitiesActivity gjjCitiesActivity) {
        this.activity = gjjCitiesActivity;
    }

    @Override
    public void onResult(JsonResponse jsonResponse) {
        // Dismissed before any check, so the dialog closes on every path, including failures.
        this.activity.dismissProgressDialog();
        if (GjjCitiesActivity.DEBUG && jsonResponse.getJson() != null) {
            Log.i("GjjCitiesActivity", jsonResponse.getJson().toString());
        }
        if (jsonResponse.getCode() != 1) {
            // The server's desc is shown when present; an empty or null desc falls back to the
            // friendly error string.
            if (TextUtils.isEmpty(jsonResponse.getDesc())) {
                this.activity.showToast(this.activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                this.activity.showToast(jsonResponse.getDesc());
            }
        } else {
            try {
                CityListData cityListData = new Gson().fromJson(jsonResponse.getJson().getJSONObject("results").toString(), CityListData.class);
                this.activity.provinceAdapter.setData(cityListData);
                // The animation runs on cityList after the province adapter gets its data.
                this.activity.cityList.startLayoutAnimation();
                if (GjjCitiesActivity.DEBUG) {
                    Log.i("GjjCitiesActivity", "data:" + cityListData.toString());
                }
            } catch (JSONException e) {
                Log.e("GjjCitiesActivity", e.toString());
            } catch (Exception e) {
                Log.e("GjjCitiesActivity", e.toString());
            }
        }
    }
}
