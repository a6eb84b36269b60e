/*
 * Opens the config result's hint link in a web page, titled with the hint text.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.LoginConfig;
import com.lormevio.util.Utility;

class LinkClickListener implements View.OnClickListener {
    final GjjAddAccountActivity activity;
    final LoginConfig.LoginConfigResult item;

    LinkClickListener(GjjAddAccountActivity activity, LoginConfig.LoginConfigResult item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Both values are read from the item at click time, so changes made to that object after
        // construction are picked up.
        Utility.openWebPage(activity, item.getConfigHint(), item.getConfigHintLink());
    }
}
