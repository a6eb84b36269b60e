/*
 * Same SubmitStateWatcher wiring, again bound to the activity's updateGjjSubmitState method.
 */
package com.lormevio.funds;

class GjjYearsWatcher extends SubmitStateWatcher {
    GjjYearsWatcher(LoanCalculatorActivity activity) {
        super(activity::updateGjjSubmitState);
    }
}
