/*
 * Watches a login text field and lets the submit button be pressed only while
 * Utility.matchesPattern accepts the whole text. Only afterTextChanged does any work.
 */
package com.lormevio.funds;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.lormevio.fundgjj.R;
import com.lormevio.util.Utility;

class LoginInputWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginInputWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check runs on the full text after every edit, so clickability, background and text
        // color follow the latest input. A mismatch makes the button unclickable and applies the
        // disabled colors.
        if (Utility.matchesPattern(s.toString())) {
            activity.submitButton.setClickable(true);

            activity.submitButton.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
            activity.submitButton.setTextColor(ContextCompat.getColor(activity, R.color.gjj_white));
        } else {
            activity.submitButton.setClickable(false);

            activity.submitButton.setTextColor(ContextCompat.getColor(activity, R.color.gjj_login_submit_disabled_color));
            activity.submitButton.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
        }
    }
}
