/*
 * A SubmitStateWatcher whose callback is the activity's updateBusinessSubmitState.
 */
package com.lormevio.funds;

class BusinessAmountWatcher extends SubmitStateWatcher {
    BusinessAmountWatcher(LoanCalculatorActivity activity) {
        super(activity::updateBusinessSubmitState);
    }
}
