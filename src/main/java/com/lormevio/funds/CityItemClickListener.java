/*
 * Dialog click handler bound to one city item: whichever button is pressed, since "which" is
 * ignored, it hands that item to the activity's finishWithCity.
 */
package com.lormevio.funds;

import android.content.DialogInterface;

import com.lormevio.model.SupportCityData;

class CityItemClickListener implements DialogInterface.OnClickListener {

    final CityChooseActivity activity;
    final SupportCityData.CityItem item;

    CityItemClickListener(CityChooseActivity activity, SupportCityData.CityItem item){
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithCity(item);
    }
}
