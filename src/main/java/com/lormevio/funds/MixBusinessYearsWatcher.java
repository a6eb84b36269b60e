/*
 * Hands the activity's updateMixSubmitState method to SubmitStateWatcher as its callback.
 */
package com.lormevio.funds;

class MixBusinessYearsWatcher extends SubmitStateWatcher {
    MixBusinessYearsWatcher(LoanCalculatorActivity activity) {
        super(activity::updateMixSubmitState);
    }
}
