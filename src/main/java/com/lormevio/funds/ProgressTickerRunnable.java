/*
 * Advances the main screen's percentage counter by one step each run and schedules the next tick.
 * It stops through stopProgress once the value reaches 90000 or the state is neither ING nor DONE.
 */
package com.lormevio.funds;

class ProgressTickerRunnable implements Runnable {
    final FundMainActivity activity;

    ProgressTickerRunnable(FundMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressValue < 90000 && (activity.loadState == FundMainActivity.LoadState.ING || activity.loadState == FundMainActivity.LoadState.DONE)) {
            if (activity.loadState == FundMainActivity.LoadState.DONE) {
                // After DONE every tick grows the step, for example 1000, 1550, about 2402, so the
                // counter finishes quickly.
                activity.progressStep *= 1.55f;
            }
            activity.progressValue += activity.progressStep;
            // 90000 counts as 100%; for example, 45000 gives 50. The last step may go past 90000,
            // so the result is capped at 100.
            int value = activity.progressValue * 100 / 90000;
            value = value > 100 ? 100 : value;
            activity.progressText.setText(value + "%");
            activity.scheduleProgressTick();
        } else {
            activity.stopProgress();
        }
    }
}
