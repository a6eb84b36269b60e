/*
 * Advances the add-account screen's percentage counter by one step each run and continues through
 * updateProgress. It hands over to updateViews once the value reaches 90000 or the state is
 * neither ING nor DONE.
 */
package com.lormevio.funds;

class ProgressUpdateRunnable implements Runnable {
    final GjjAddAccountActivity activity;

    ProgressUpdateRunnable(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressValue < 90000 && (activity.loadState == GjjAddAccountActivity.LoadState.ING || activity.loadState == GjjAddAccountActivity.LoadState.DONE)) {
            if (activity.loadState == GjjAddAccountActivity.LoadState.DONE) {
                // In DONE the step grows by 1.55 each tick, for example 1000, 1550, about 2402.
                activity.progressStep *= 1.55f;
            }
            activity.progressValue += activity.progressStep;
            // 90000 counts as 100%, so 27000 shows 30; overshoot on the last step is capped at
            // 100.
            int value = activity.progressValue * 100 / 90000;
            value = value > 100 ? 100 : value;
            activity.progressText.setText(value + "%");
            activity.updateProgress();
        } else {
            activity.updateViews();
        }
    }
}
