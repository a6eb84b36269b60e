/*
 * Forward button handler: it reads the page index from the view's Integer tag and switches to the
 * next page only if validatePage passes.
 */
package com.lormevio.funds;

import android.view.View;

class LoanCalcValidatedNextClickListener implements View.OnClickListener {
    final LoanCalcActivity activity;

    LoanCalcValidatedNextClickListener(LoanCalcActivity loanCalcActivity) {
        this.activity = loanCalcActivity;
    }

    @Override
    public void onClick(View view) {
        int page = (Integer) view.getTag();
        if (this.activity.validatePage(page)) {
            this.activity.switchPage(LoanCalcActivity.PageDirection.NextPage, page);
        }
    }
}
