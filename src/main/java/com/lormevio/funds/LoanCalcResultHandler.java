/*
 * Handles the server's answer to a submitted loan or withdrawal estimate. On code 1 it reads the
 * amount for the activity's calcType, saves it under a key built from calcKey, broadcasts a local
 * update and closes the activity; other codes show an error toast. The loading indicator is
 * dismissed first, on every path.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.fundgjj.R;
import com.lormevio.model.JsonResponse;
import com.lormevio.nets.ResultCallback;
import com.lormevio.util.Utility;

import org.json.JSONObject;

class LoanCalcResultHandler implements ResultCallback {
    final LoanCalcActivity activity;

    LoanCalcResultHandler(LoanCalcActivity loanCalcActivity) {
        this.activity = loanCalcActivity;
    }

    @Override
    public void onResult(JsonResponse jsonResponse) {
        this.activity.dismissLoading();
        if (jsonResponse.getCode() == 1) {
            // A code-1 response without a results object, or a calcType that is neither LoanCalc
            // nor ExtractCalc, does nothing more and leaves the activity open.
            JSONObject results = jsonResponse.getJson().optJSONObject("results");
            if (results != null) {
                String resultKey;
                if (this.activity.calcType.equals(LoanCalcActivity.CalcType.LoanCalc)) {
                    String loanAmount = results.optString("loanAmount");
                    try {
                        // optString gives an empty string when loanAmount is absent, and
                        // parseDouble rejects it, so a missing value takes the format-error path.
                        double amount = Double.parseDouble(loanAmount);
                        resultKey = ("LOCAL_LOAN_CALC_RESULT_KEY_" + this.activity.calcKey);
                        // Any text that parses to zero is saved as plain "0", so "0.00" becomes
                        // "0"; other values are saved as received.
                        if (amount == 0.0d) {
                            loanAmount = "0";
                        }
                        Utility.saveString(this.activity, resultKey, loanAmount);
                        // The broadcast goes out after the value is saved, and the activity closes
                        // only on this success path.
                        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("UPDATE_LOAN_GUIDE_VIRSUAL_STATE"));
                        this.activity.finish();
                    } catch (NumberFormatException e) {
                        Log.e("LoanCalcActivity", "贷款测算结果不是数字");
                        this.activity.showToast(this.activity.getString(R.string.gjj_loan_calc_result_format_error));
                    }
                } else if (this.activity.calcType.equals(LoanCalcActivity.CalcType.ExtractCalc)) {
                    String drawAmount = results.optString("gjjDraw");
                    try {
                        double amount = Double.parseDouble(drawAmount);
                        // Same flow for withdrawal, keyed by LOCAL_EXTRACT_CALC_RESULT_KEY_ plus
                        // calcKey and announced with its own action.
                        resultKey = ("LOCAL_EXTRACT_CALC_RESULT_KEY_" + this.activity.calcKey);
                        if (amount == 0.0d) {
                            drawAmount = "0";
                        }
                        Utility.saveString(this.activity, resultKey, drawAmount);
                        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("UPDATE_EXTRACT_GUIDE_VIRSUAL_STATE"));
                        this.activity.finish();
                    } catch (NumberFormatException e) {
                        Log.e("LoanCalcActivity", "提取测算结果不是数字");
                        this.activity.showToast(this.activity.getString(R.string.gjj_loan_calc_result_format_error));
                    }
                }
            }
        } else if (TextUtils.isEmpty(jsonResponse.getDesc())) {
            this.activity.showToast(this.activity.getString(R.string.gjj_friendly_error_toast));
        } else {
            this.activity.showToast(jsonResponse.getDesc());
        }
    }
}
