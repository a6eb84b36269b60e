/*
 * Applies a repayment mode picked in the loan calculator to whichever of the three tabs is
 * selected: index 0 is the gjj tab, 1 business and 2 mixed. Each branch stores the mode, shows its
 * label and rechecks that tab's submit state; any other index changes nothing.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.ui.picker.ItemSelectListener;

class LoanTypeSelectListener implements ItemSelectListener<LoanCalculatorActivity.RepaymentMode> {
    final LoanCalculatorActivity activity;

    LoanTypeSelectListener(LoanCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View v, LoanCalculatorActivity.RepaymentMode mode) {
        if (activity.tabLayout.getSelectedIndex() == 0) {
            activity.gjjRepaymentMode = mode;
            activity.gjjRepayment.setText(mode.getLabel());
            activity.updateGjjSubmitState();
            // Mode type 0 labels the result as the average monthly repayment; any other type
            // labels it as the first month's repayment. The same rule holds in all three branches.
            if (mode.getType() == 0) {
                activity.gjjFirstTip.setText("月均还款:");
            } else {
                activity.gjjFirstTip.setText("首月还款:");
            }
        } else if (activity.tabLayout.getSelectedIndex() == 1) {
            activity.businessRepaymentMode = mode;
            activity.businessRepayment.setText(mode.getLabel());
            activity.updateBusinessSubmitState();
            if (mode.getType() == 0) {
                activity.businessFirstTip.setText("月均还款:");
            } else {
                activity.businessFirstTip.setText("首月还款:");
            }
        } else if (activity.tabLayout.getSelectedIndex() == 2) {
            activity.mixRepaymentMode = mode;
            activity.mixRepayment.setText(mode.getLabel());
            activity.updateMixSubmitState();
            if (mode.getType() == 0) {
                activity.mixFirstTip.setText("月均还款:");
            } else {
                activity.mixFirstTip.setText("首月还款:");
            }
        }
    }
}
