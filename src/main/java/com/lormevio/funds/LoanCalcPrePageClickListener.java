/*
 * Previous button handler that switches back from the page in the view's Integer tag; no
 * validation runs first.
 */
package com.lormevio.funds;

import android.view.View;

class LoanCalcPrePageClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcPrePageClickListener(LoanCalcActivity loanCalcActivity) {
        this.activity = loanCalcActivity;
    }

    @Override
    public void onClick(View view) {
        int page = (Integer) view.getTag();
        this.activity.switchPage(LoanCalcActivity.PageDirection.PrePage, page);
    }
}
