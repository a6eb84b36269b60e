/*
 * Row click handler in the city list that returns the city at its fixed position to the caller and
 * closes the picker.
 */
package com.lormevio.funds;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CitySelectClickListener implements View.OnClickListener {
    final GjjCitiesActivity.CityAdapter adapter;
    final int position;

    CitySelectClickListener(GjjCitiesActivity.CityAdapter cityAdapter, int position) {
        this.adapter = cityAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The position is fixed when the listener is built, so it indexes the adapter's list by
        // that stored value.
        intent.putExtra("entity", this.adapter.cities.getList().get(this.position));
        // The result code is RESULT_CANCELED; the chosen city travels only in the
        // "entity" extra.
        this.adapter.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.adapter.activity.finish();
    }
}
