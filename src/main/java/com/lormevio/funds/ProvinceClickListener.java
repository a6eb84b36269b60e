/*
 * Turns a tap on one row of a province list into a city request: the listener keeps the adapter
 * and the row's position, and on click looks up that row's entry and hands its id to the
 * activity's loadCities.
 */
package com.lormevio.funds;

import android.util.Log;
import android.view.View;

import com.lormevio.model.CityListData;

/**
 * On a province tap, passes its city id to loadCities.
 */
class ProvinceClickListener implements View.OnClickListener {
    final GjjCitiesActivity.ProvinceAdapter adapter;
    final int position;

    ProvinceClickListener(GjjCitiesActivity.ProvinceAdapter provinceAdapter, int position) {
        this.adapter = provinceAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The entry is read at click time, so it follows whatever list the adapter holds then.
        CityListData.CityEntity cityEntity = this.adapter.provinces.getList().get(this.position);
        // The id is turned into a decimal string, e.g. 320 becomes "320".
        this.adapter.activity.loadCities(cityEntity.getCityId() + "");
        if (GjjCitiesActivity.DEBUG) {
            Log.i("GjjCitiesActivity", cityEntity.toString());
        }
    }
}
