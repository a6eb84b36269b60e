package com.lormevio.funds;

import android.text.Editable;
import android.text.TextWatcher;

class MixBusinessYearsWatcher implements TextWatcher {
    final LoanCalculatorActivity activity;

    MixBusinessYearsWatcher(LoanCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateMixSubmitState();
    }
}
