package com.lormevio.funds;

import android.view.View;

class AccountSetDefaultClickListener implements View.OnClickListener {
    final AccountListActivity.AccountAdapter adapter;
    final AccountListActivity.AccountAdapter.AccountItemHolder holder;
    final int position;

    AccountSetDefaultClickListener(AccountListActivity.AccountAdapter adapter,
                                   AccountListActivity.AccountAdapter.AccountItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A visible selected icon marks the current default, so only a toast is shown. Otherwise
        // the trimmed account at position is passed to setDefaultAccount.
        if (holder.selectedIcon.getVisibility() == View.VISIBLE) {
            adapter.activity.showToast("已经是默认账户!");
        } else {
            // position is fixed when the listener is created, so it must still index
            // adapter.data's list.
            adapter.activity.setDefaultAccount(adapter.data.getList().get(position).getAccount().trim(), position);
        }
    }
}
