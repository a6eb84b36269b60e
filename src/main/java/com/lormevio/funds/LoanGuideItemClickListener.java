/*
 * Opens a guide entry in WebActivity, passing the pair's key and value to WebActivity.start;
 * LoanGuideResponseHandler fills the key from lname and the value from llink.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.KeyValuePair;

class LoanGuideItemClickListener implements View.OnClickListener {
    final LoanGuideActivity activity;
    final KeyValuePair item;

    LoanGuideItemClickListener(LoanGuideActivity activity, KeyValuePair item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        WebActivity.start(activity, item.getKey(), item.getValue());
    }
}
