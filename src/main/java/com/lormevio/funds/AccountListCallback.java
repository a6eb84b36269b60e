/*
 * Handles the account-list response: it stops the pull-to-refresh spinner and parses the JSON with
 * Gson into AddressListData. On code "1" it appends one blank entry, then gives the list to the
 * activity and its adapter. When the server list is missing or empty, this screen is skipped:
 * FundMainActivity is started and this activity is finished. Any other code shows the server's
 * description, or a generic error string when that description is empty.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundgjj.R;
import com.lormevio.model.AddressListData;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class AccountListCallback implements ResultCallback {
    final AccountListActivity activity;

    AccountListCallback(AccountListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse result) {
        // Stopped first so that the spinner ends even when the parsing below throws.
        activity.refreshLayout.setRefreshing(false);

        try {
            Gson gson = new Gson();
            AddressListData accountListData = gson.fromJson(result.getJson().toString(), AddressListData.class);
            if (AccountListActivity.DEBUG) {
                Log.i("AccountListActivity", result.toString());
                Log.i("AccountListActivity", result.getJson().toString());
                Log.i("AccountListActivity", accountListData.toString());
            }

            if ("1".equals(accountListData.getCode())) {
                AddressListData.AddressEntity entity = new AddressListData.AddressEntity();
                if (accountListData.getList() != null) {
                    // A null list stays null. Otherwise two server accounts, for example, become
                    // three entries, the last one blank.
                    accountListData.getList().add(entity);
                }
                activity.accountData = accountListData;
                activity.adapter.setData(activity.accountData);

                // Only the appended entry is present: go straight to the main screen
                if (accountListData.getList() == null || accountListData.getList().size() == 1) {
                    FundMainActivity.start(activity);
                    activity.finish();
                }
            } else {
                if (!TextUtils.isEmpty(accountListData.getDesc())) {
                    activity.showToast(accountListData.getDesc());
                } else {
                    activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                }
            }
        } catch (JsonSyntaxException ex) {
            // Parse and other failures are only logged: no toast is shown and the activity's
            // account data keeps its previous value.
            Log.e("AccountListActivity", ex.toString());
        } catch (Exception ex) {
            Log.e("AccountListActivity", ex.toString());
        }
    }
}
