/*
 * On click, replaces the contents of the activity's item adapter with the list given at
 * construction.
 */
package com.lormevio.funds;

import android.view.View;

import java.util.List;

class ListSubmitClickListener implements View.OnClickListener {
    final GjjAddAccountActivity activity;
    final List list;

    ListSubmitClickListener(GjjAddAccountActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The raw list is passed on exactly as it was received.
        activity.itemAdapter.setItems(list);
    }
}
