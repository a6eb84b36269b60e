/*
 * Applies the result of a set-default-account request to the account list. On code 1 it shows a
 * toast and flags the entry at position as default. It then clears the flag on entries with a
 * different account, refreshes the adapter and posts an AccountChangedEvent. Other codes show the
 * server's description or the generic error.
 */
package com.lormevio.funds;

import android.text.TextUtils;

import com.lormevio.event.AccountChangedEvent;
import com.lormevio.fundgjj.R;
import com.lormevio.model.AddressListData;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.ResultCallback;

class SetDefaultAccountCallback implements ResultCallback {
    final AccountListActivity activity;
    final int position;
    final String accountId;

    SetDefaultAccountCallback(AccountListActivity activity, int position, String accountId) {
        this.activity = activity;
        this.position = position;
        this.accountId = accountId;
    }

    @Override
    public void onResult(JsonResponse response) {
        // The dialog closes first, on every outcome.
        activity.dismissProgressDialog();
        if (1 == response.getCode()) {
            activity.showToast("设置默认账户成功!");
            // If the list is missing, or now has no entry at position, only the toast appears; the
            // list and the event bus are left alone.
            if (activity.accountData != null && activity.accountData.getList() != null && activity.accountData.getList().size() > position) {
                // 修改列表数据 第position项为默认账户
                activity.accountData.getList().get(position).setIsDefault(1);
                // 设置其他账户都不是默认账户
                for (AddressListData.AddressEntity account : activity.accountData.getList()) {
                    // Entries whose account is null or empty keep their current flag.
                    if (!TextUtils.isEmpty(account.getAccount()) && !account.getAccount().equals(accountId)) {
                        account.setIsDefault(0);
                    }
                }
                // 修改完默认账户后刷新列表
                activity.adapter.setData(activity.accountData);
                // Posted only after the local list has been updated and shown.
                LormevioFund.getEventBus().post(new AccountChangedEvent());
            }
        } else {
            if (TextUtils.isEmpty(response.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(response.getDesc());
            }
        }
    }
}
