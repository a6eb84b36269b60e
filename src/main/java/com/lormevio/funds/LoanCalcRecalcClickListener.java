package com.lormevio.funds;

import android.view.View;

/**
 * Checks the tagged page and resets rates only when it passes.
 */
class LoanCalcRecalcClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcRecalcClickListener(LoanCalcActivity loanCalcActivity) {
        this.activity = loanCalcActivity;
    }

    @Override
    public void onClick(View view) {
        // The view tag must be an Integer page index.
        int intValue = ((Integer) view.getTag()).intValue();
        if (this.activity.validatePage(intValue)) {
            this.activity.resetRates();
        }
    }
}
