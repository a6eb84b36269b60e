/*
 * SubmitStateWatcher for the business years field, calling updateBusinessSubmitState.
 */
package com.lormevio.funds;

class BusinessYearsWatcher extends SubmitStateWatcher {
    BusinessYearsWatcher(LoanCalculatorActivity activity) {
        super(activity::updateBusinessSubmitState);
    }
}
