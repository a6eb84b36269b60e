/*
 * A SubmitStateWatcher calling back the activity's updateGjjSubmitState through a method
 * reference.
 */
package com.lormevio.funds;

class GjjAmountWatcher extends SubmitStateWatcher {
    GjjAmountWatcher(LoanCalculatorActivity activity) {
        super(activity::updateGjjSubmitState);
    }
}
