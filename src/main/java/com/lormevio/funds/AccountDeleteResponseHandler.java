/*
 * Handles the server reply to an account deletion. It closes the progress dialog first. On code 1
 * it rebuilds the list, reloads accounts and posts an AccountChangedEvent; otherwise it toasts the
 * server description, or the generic error text when that is empty.
 */
package com.lormevio.funds;

import android.text.TextUtils;

import com.lormevio.model.JsonResponse;
import com.lormevio.event.AccountChangedEvent;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;

class AccountDeleteResponseHandler implements ResultCallback {
    final AccountListActivity activity;

    AccountDeleteResponseHandler(AccountListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        activity.dismissProgressDialog();

        if (res.getCode() == 1) {
            activity.showToast(activity.getString(R.string.gjj_delete_success));
            // The adapter is reset to the activity's held accountData and reattached to the list
            // view before loadAccounts fetches fresh data.
            activity.adapter.setData(activity.accountData);
            activity.listView.removeAllViewsInLayout();
            activity.listView.setAdapter(activity.adapter);
            activity.loadAccounts();


            LormevioFund.getEventBus().post(new AccountChangedEvent());
        } else {
            if (TextUtils.isEmpty(res.getDesc())) {
                activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
            } else {
                activity.showToast(res.getDesc());
            }
        }
    }
}
