/*
 * Handles the home balance response. Every result first ends the loading indicator. Code 1 parses
 * results into BalanceInfo, records the server date, shows the balance and content, and marks the
 * load DONE; request type 2 then taps the details button. Some negative codes lead to rebinding,
 * logging in again or a captcha step, and other failures toast the server text and show the
 * content. refreshState always runs last, so each branch only has to set loadState.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lormevio.fundgjj.R;
import com.lormevio.model.BalanceInfo;
import com.lormevio.model.JsonResponse;
import com.lormevio.model.LoginConfig;
import com.lormevio.nets.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class FundMainResponseCallback implements ResultCallback {
    final FundMainActivity activity;
    final int requestType;

    FundMainResponseCallback(FundMainActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onResult(JsonResponse result) {
        activity.hideLoading();
        activity.loading = false;
        // The bar is shown again only when progressVisible is set, whatever the result code.
        if (activity.progressVisible) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.show();
        }
        if (result.getCode() == 1) {
            JSONObject json = result.getJson();
            // A code of 1 with no body changes nothing here and goes straight to refreshState.
            if (json != null) {
                try {
                    // A missing results object throws JSONException and the load is marked ERROR.
                    // balanceInfo keeps its old value, because it is assigned only after parsing
                    // succeeds.
                    JSONObject jResults = json.getJSONObject("results");
                    BalanceInfo info = new BalanceInfo();
                    info.parseJson(jResults);
                    activity.balanceInfo = info;
                    // The date string is parsed by Date(String) and reformatted with the
                    // time_fortmat_nyr pattern. With no server date, lastUpdateTime keeps its old
                    // value.
                    if (!TextUtils.isEmpty(result.getServerDate())) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(activity.getString(R.string.time_fortmat_nyr));
                        activity.lastUpdateTime = simpleDateFormat.format(new Date(result.getServerDate()));
                        if (FundMainActivity.DEBUG) {
                            Log.i("FundMainActivity", activity.lastUpdateTime);
                        }
                    }
                    activity.showBalanceInfo();

                    activity.showContent();
                    activity.loadState = FundMainActivity.LoadState.DONE;
                    activity.dataLoaded = true;

                    // For type 2, the details load follows a successful balance load: the button
                    // is clicked after the state is already DONE.
                    if (requestType == 2) {
                        activity.detailsButton.performClick();
                    }
                } catch (JSONException ex) {
                    Log.e("FundMainActivity", ex.toString());
                    activity.loadState = FundMainActivity.LoadState.ERROR;
                }
            }
        } else {
            // password changed: the account has to be bound again
            if (-1111 == result.getCode()) {
                activity.showToast("您的密码已修改，请重新绑定!");
                try {
                    // optString returns an empty string when addressCode is missing, and the check
                    // below turns that into a toast instead of an intent.
                    String cityCode = result.getJson().getJSONObject("results").optString("addressCode");
                    if (TextUtils.isEmpty(cityCode)) {
                        activity.showToast("未获取到城市代号!");
                    } else {
                        Intent intent = GjjAddAccountActivity.createIntent(activity, cityCode);
                        activity.startActivity(intent);
                    }
                    // The state is ERROR whether or not the rebind screen was opened.
                    activity.loadState = FundMainActivity.LoadState.ERROR;
                } catch (JSONException ex) {
                    Log.e("FundMainActivity", ex.toString());
                    activity.loadState = FundMainActivity.LoadState.ERROR;
                }
            } else if (-2222 == result.getCode()) {
                // This branch does not change loadState. It starts a login with the returned city
                // code, or shows a toast when the code is absent.
                try {
                    String cityCode = result.getJson().getJSONObject("results").optString("addressCode");
                    if (TextUtils.isEmpty(cityCode)) {
                        activity.showToast("未获取到城市代号!");
                    } else {
                        FundMainActivity.startLogin(activity, cityCode, false, null);
                    }
                } catch (JSONException ex) {
                    Log.e("FundMainActivity", ex.toString());
                }
            } else if (-2223 == result.getCode()) {
                // Here Gson reads the raw body, not the parsed JSON, into LoginConfig; only the
                // first config entry is checked.
                try {
                    Gson gson = new Gson();
                    LoginConfig loginConfig = gson.fromJson(result.getBody(), LoginConfig.class);
                    if (loginConfig != null && loginConfig.getResults() != null
                            && loginConfig.getResults().getConfig() != null && loginConfig.getResults().getConfig().size() > 0) {
                        LoginConfig.LoginConfigResult.LoginField field = loginConfig.getResults().getConfig().get(0);
                        if (field.getInput() != null && field.getInput().size() > 0) {
                            boolean hasCaptcha = false;
                            // The scan stops at the first input whose name matches
                            // gjj_account_yzm.
                            for (int i = 0; i < field.getInput().size(); i++) {
                                if (activity.getString(R.string.gjj_account_yzm).equals(field.getInput().get(i).getParamName())) {
                                    hasCaptcha = true;
                                    break;
                                }
                            }

                            // With a captcha input, the login screen is opened with an empty city
                            // code and the config; without one, showCaptchaInput is called with
                            // false.
                            if (hasCaptcha) {
                                FundMainActivity.startLogin(activity, "", true, loginConfig.getResults());
                            } else {
                                activity.showCaptchaInput(false, loginConfig.getResults());
                            }
                        } else {
                            activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                        }
                    } else {
                        activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                    }

                } catch (JsonSyntaxException ex) {
                    // A malformed body shows the generic error toast and leaves loadState
                    // unchanged.
                    Log.e("FundMainActivity", ex.toString());
                    activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                }
            } else {
                // Every other code closes the progress dialog and resets loading before any state
                // change.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }

                activity.resetLoading();

                // ERROR is set only when retryCount is above 0; with retryCount at 0, the state
                // stays as it was.
                if (activity.retryCount > 0) {
                    activity.loadState = FundMainActivity.LoadState.ERROR;
                }

                // Code 9009 shows the content without a toast; other codes first toast the server
                // description, or the generic message.
                if (result.getCode() == 9009) {
                    activity.showContent();
                } else {
                    if (TextUtils.isEmpty(result.getDesc())) {
                        activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                    } else {
                        activity.showToast(result.getDesc());
                    }

                    activity.showContent();
                }
            }


        }

        activity.refreshState();
    }
}
