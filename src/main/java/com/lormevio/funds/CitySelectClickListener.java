package com.lormevio.funds;

import android.content.Intent;
import android.view.View;

import com.lormevio.model.GjjCityData;

/**
 * Returns the tapped city to the caller and closes the picker.
 */
class CitySelectClickListener implements View.OnClickListener {
    final GjjCitiesActivity.CityAdapter adapter;
    final int position;

    CitySelectClickListener(GjjCitiesActivity.CityAdapter cityAdapter, int i) {
        this.adapter = cityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("entity", (GjjCityData.GjjCityEntity) this.adapter.cities.getList().get(this.position));
        // Result code 0 equals Activity.RESULT_CANCELED; the chosen city travels only in the
        // "entity" extra.
        this.adapter.activity.setResult(0, intent);
        this.adapter.activity.finish();
    }
}
