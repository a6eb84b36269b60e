/*
 * Adapts a Runnable to the TextWatcher interface: the form passes in its own submit-state check,
 * and each finished edit runs that check once.
 */
package com.lormevio.funds;

import android.text.Editable;
import android.text.TextWatcher;

/** Checks a loan calculator form's submit button again after each edit of one of its fields. */
class SubmitStateWatcher implements TextWatcher {
    private final Runnable updateSubmitState;

    SubmitStateWatcher(Runnable updateSubmitState) {
        this.updateSubmitState = updateSubmitState;
    }

    /**
     * The two earlier callbacks do nothing, because only the text after the edit matters to the
     * check.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState.run();
    }
}
