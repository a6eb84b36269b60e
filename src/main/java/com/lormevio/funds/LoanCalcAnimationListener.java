/*
 * Animation listener that hides one tab of the loan calculator when its animation ends.
 */
package com.lormevio.funds;

import android.view.View;
import android.view.animation.Animation;

class LoanCalcAnimationListener implements Animation.AnimationListener {
    final LoanCalcActivity activity;
    final int index;

    LoanCalcAnimationListener(LoanCalcActivity loanCalcActivity, int index) {
        this.activity = loanCalcActivity;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A negative index means no tab is hidden; otherwise the index must name an existing child
        // of tabLayout.
        if (this.index >= 0) {
            this.activity.tabLayout.getChildAt(this.index).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
