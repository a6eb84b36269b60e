/*
 * Parses the results object of a city response with Gson into GjjCityData and gives it to the city
 * adapter. It then re-attaches the adapter to the list before playing the list's layout animation.
 */
package com.lormevio.funds;

import android.util.Log;

import com.lormevio.model.GjjCityData;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.ResultCallback;
import com.google.gson.Gson;

import org.json.JSONException;

class CitiesListResponseHandler implements ResultCallback {
    final GjjCitiesActivity activity;

    CitiesListResponseHandler(GjjCitiesActivity gjjCitiesActivity) {
        this.activity = gjjCitiesActivity;
    }

    @Override
    public void onResult(JsonResponse jsonResponse) {
        if (GjjCitiesActivity.DEBUG) {
            Log.i("GjjCitiesActivity", jsonResponse.toString());
        }
        try {
            // Gson reads the org.json text form of results. A missing JSON body or results key
            // ends in one of the catch blocks, which only log, so the list stays unchanged.
            GjjCityData gjjCityData = new Gson().fromJson(jsonResponse.getJson().getJSONObject("results").toString(), GjjCityData.class);
            this.activity.cityAdapter.setData(gjjCityData);
            this.activity.cityList.setAdapter(this.activity.cityAdapter);
            this.activity.cityList.startLayoutAnimation();
            if (GjjCitiesActivity.DEBUG) {
                Log.i("GjjCitiesActivity", gjjCityData.toString());
            }
        } catch (JSONException e) {
            Log.e("GjjCitiesActivity", e.toString());
        } catch (Exception e) {
            Log.e("GjjCitiesActivity", e.toString());
        }
    }
}
