/*
 * Handles a tap on the add-account control by building the add-account intent from the adapter's
 * activity and starting that screen from the same activity.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.view.View;

class AddAccountClickListener implements View.OnClickListener {

    final AccountListActivity.AccountAdapter adapter;
    AddAccountClickListener(AccountListActivity.AccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = GjjAddAccountActivity.createIntent(adapter.activity);
        adapter.activity.startActivity(intent);
    }
}
