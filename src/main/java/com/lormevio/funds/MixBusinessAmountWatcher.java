/*
 * A SubmitStateWatcher bound to the activity's updateMixSubmitState as its callback.
 */
package com.lormevio.funds;

class MixBusinessAmountWatcher extends SubmitStateWatcher {
    MixBusinessAmountWatcher(LoanCalculatorActivity activity) {
        super(activity::updateMixSubmitState);
    }
}
