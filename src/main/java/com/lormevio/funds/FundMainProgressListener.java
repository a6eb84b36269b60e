/*
 * Listens to an animation and, once it ends, shows and starts the activity's progress view and
 * resets the percent text to 0%. Start, cancel and repeat events are ignored.
 */
package com.lormevio.funds;

import android.animation.Animator;
import android.view.View;

class FundMainProgressListener implements Animator.AnimatorListener {
    final FundMainActivity activity;

    FundMainProgressListener(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animator still reports its end, so this also runs after onAnimationCancel.
        activity.progressView.setVisibility(View.VISIBLE);
        activity.progressView.start();
        activity.percentText.setText("0%");
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
