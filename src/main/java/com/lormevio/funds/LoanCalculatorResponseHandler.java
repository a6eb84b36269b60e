/*
 * Handles the loan-rate reply for the calculator. It closes the progress dialog and maps "results"
 * onto LoanRateData with Gson. When the business-loan list has entries, it resets rates, fills the
 * rate selector and preselects the first entry for both the business and the mixed tab. A non-1
 * code shows the server description or the generic error; JSON and other exceptions are only
 * logged.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.util.Log;

import com.lormevio.model.JsonResponse;
import com.lormevio.model.LoanRateData;
import com.lormevio.fundgjj.R;
import com.lormevio.nets.ResultCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class LoanCalculatorResponseHandler implements ResultCallback {
    final LoanCalculatorActivity activity;

    LoanCalculatorResponseHandler(LoanCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JsonResponse res) {
        activity.dismissProgressDialog();

        try {
            if (res.getCode() == 1) {
                JSONObject json = res.getJson().getJSONObject("results");
                activity.rateInfo = new Gson().fromJson(json.toString(), LoanRateData.class);
                // An empty or missing business-loan list leaves the current rates and selector
                // untouched.
                if (activity.rateInfo != null && activity.rateInfo.getBusinessLoan() != null
                        && activity.rateInfo.getBusinessLoan().size() > 0) {
                    activity.resetRates();

                    activity.rateSelector.setItems(activity.rateInfo.getBusinessLoan());

                    // The first business-loan entry becomes the default for both the business and
                    // mixed calculations, and its date is shown as the rate label.
                    activity.businessRateInfo = activity.rateInfo.getBusinessLoan().get(0);
                    activity.businessRate.setText(activity.businessRateInfo.getDate());

                    activity.mixBusinessRateInfo = activity.rateInfo.getBusinessLoan().get(0);
                    activity.mixRate.setText(activity.mixBusinessRateInfo.getDate());
                }
            } else {
                if (TextUtils.isEmpty(res.getDesc())) {
                    activity.showToast(activity.getString(R.string.gjj_friendly_error_toast));
                } else {
                    activity.showToast(res.getDesc());
                }
            }
        } catch (JSONException ex) {
            Log.e("LoanCalculatorActivity", ex.toString());
        } catch (Exception ex) {
            Log.e("LoanCalculatorActivity", ex.toString());
        }
    }
}
