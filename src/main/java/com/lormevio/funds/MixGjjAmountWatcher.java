/*
 * SubmitStateWatcher whose callback is the given activity's updateMixSubmitState method.
 */
package com.lormevio.funds;

class MixGjjAmountWatcher extends SubmitStateWatcher {
    MixGjjAmountWatcher(LoanCalculatorActivity activity) {
        super(activity::updateMixSubmitState);
    }
}
