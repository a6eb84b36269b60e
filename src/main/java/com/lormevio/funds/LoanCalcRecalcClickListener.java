package com.lormevio.funds;

import android.view.View;

/**
 * Checks the tagged page and submits the form only when it passes.
 */
class LoanCalcRecalcClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcRecalcClickListener(LoanCalcActivity loanCalcActivity) {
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
