/*
 * Rate picker callback that applies the picked rate to the business or mixed loan tab, chosen by
 * the tab selected when the pick happens.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.LoanRateData;
import com.lormevio.ui.picker.ItemSelectListener;

class LoanCalculatorItemSelectListener implements ItemSelectListener<LoanRateData.RateItem> {
    final LoanCalculatorActivity activity;

    LoanCalculatorItemSelectListener(LoanCalculatorActivity loanCalculatorActivity) {
        this.activity = loanCalculatorActivity;
    }

    @Override
    public void onItemSelected(View view, LoanRateData.RateItem rateItem) {
        // Tab 0 ignores the pick, as does any index other than 1 or 2.
        if (this.activity.tabLayout.getSelectedIndex() == 0) {
            return;
        }
        if (this.activity.tabLayout.getSelectedIndex() == 1) {
            this.activity.businessRateInfo = rateItem;
            // The field shows the rate's date, and the stored rate item feeds the submit-state
            // check that follows.
            this.activity.businessRate.setText(rateItem.getDate());
            this.activity.updateBusinessSubmitState();
        } else if (this.activity.tabLayout.getSelectedIndex() == 2) {
            this.activity.mixBusinessRateInfo = rateItem;
            this.activity.mixRate.setText(rateItem.getDate());
            this.activity.updateMixSubmitState();
        }
    }
}
