/*
 * Passes the hot city at one list position to the adapter's activity through finishWithCity when
 * its view is tapped.
 */
package com.lormevio.funds;

import android.view.View;

class HotCityClickListener implements View.OnClickListener {

    final CityChooseActivity.HotCityAdapter adapter;
    final int position;

    /**
     * The position is fixed at bind time and looked up in adapter.cities only when the click
     * happens.
     */
    HotCityClickListener(CityChooseActivity.HotCityAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's activity, not the tapped view, receives the chosen city.
        adapter.activity.finishWithCity(adapter.cities.get(position));
    }
}
