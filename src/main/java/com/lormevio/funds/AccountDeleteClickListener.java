/*
 * Handles a tap on a row's delete control: the account at the stored position goes to the list
 * screen's confirmDelete, then the position and account are logged.
 */
package com.lormevio.funds;

import android.util.Log;
import android.view.View;

class AccountDeleteClickListener implements View.OnClickListener {
    final AccountListActivity.AccountAdapter adapter;
    final int position;

    AccountDeleteClickListener(AccountListActivity.AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is fixed when the listener is built, so it must still index the adapter's
        // current list when tapped.
        adapter.activity.confirmDelete(adapter.data.getList().get(position).getAccount());
        Log.i("AccountListActivity", "position:"+position);
        Log.i("AccountListActivity", "account:"+adapter.data.getList().get(position).getAccount());

    }
}
