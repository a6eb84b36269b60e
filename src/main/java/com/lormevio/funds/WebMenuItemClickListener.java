/*
 * Menu click handler that does no work but returns true, which marks each click as handled.
 */
package com.lormevio.funds;

import android.view.MenuItem;

class WebMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final WebActivity activity;

    WebMenuItemClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return true;
    }
}
