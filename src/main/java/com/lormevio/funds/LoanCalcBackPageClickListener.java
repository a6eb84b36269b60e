/*
 * Back button handler that moves the calculator to the previous page, using the page index in the
 * view's Integer tag, without validation.
 */
package com.lormevio.funds;

import android.view.View;

class LoanCalcBackPageClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcBackPageClickListener(LoanCalcActivity loanCalcActivity) {
        this.activity = loanCalcActivity;
    }

    @Override
    public void onClick(View view) {
        int page = (Integer) view.getTag();
        this.activity.switchPage(LoanCalcActivity.PageDirection.PrePage, page);
    }
}
