package com.lormevio.funds;

import android.view.View;

/**
 * Checks the page whose index is in the view tag; the form is submitted only if it passes.
 */
class LoanCalcValidateClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcValidateClickListener(LoanCalcActivity loanCalcActivity) {
        this.activity = loanCalcActivity;
    }

    @Override
    public void onClick(View view) {
        // The view tag must be an Integer page index.
        int page = (Integer) view.getTag();
        if (this.activity.validatePage(page)) {
            this.activity.submitForm();
        }
    }
}
