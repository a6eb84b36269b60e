/*
 * Binds SubmitStateWatcher to updateMixSubmitState of the given LoanCalculatorActivity.
 */
package com.lormevio.funds;

class MixGjjYearsWatcher extends SubmitStateWatcher {
    MixGjjYearsWatcher(LoanCalculatorActivity activity) {
        super(activity::updateMixSubmitState);
    }
}
