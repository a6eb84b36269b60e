package com.lormevio.funds;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lormevio.model.CityListData;

/**
 * On a province tap, passes its city id to loadCities.
 */
class CityBranchClickListener implements View.OnClickListener {
    final GjjCitiesActivity.ProvinceAdapter adapter;
    final int position;

    CityBranchClickListener(GjjCitiesActivity.ProvinceAdapter provinceAdapter, int i) {
        this.adapter = provinceAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // This intent is filled in but not sent from here.
        Intent intent = new Intent();
        CityListData.CityEntity cityEntity = (CityListData.CityEntity) this.adapter.provinces.getList().get(this.position);
        intent.putExtra("entity", cityEntity);
        // The id is turned into a decimal string, e.g. 320 becomes "320".
        this.adapter.activity.loadCities(cityEntity.getCityId() + "");
        if (GjjCitiesActivity.DEBUG) {
            Log.i("GjjCitiesActivity", cityEntity.toString());
        }
    }
}
