/*
 * Opens a link row's page in WebActivity. Each row gets its own listener holding that row's pair.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.KeyValuePair;

class ExtractGuideItemClickListener implements View.OnClickListener {

    final ExtractGuideActivity activity;
    /**
     * Built by addRow from the row's title as key and its url as value.
     */
    final KeyValuePair item;

    ExtractGuideItemClickListener(ExtractGuideActivity activity, KeyValuePair item){
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Passes the key and then the value, which ExtractGuideCallback fills from "lname" and
        // "llink".
        WebActivity.start(activity, item.getKey(), item.getValue());
    }
}
