/*
 * Does the same as FundMainCaptchaSubmitRunnable, but the activity and captchaInfo come from a
 * FundMainPageListener.
 */
package com.lormevio.funds;

class FundMainCaptchaTaskRunnable implements Runnable {
    final FundMainPageListener task;

    FundMainCaptchaTaskRunnable(FundMainPageListener task){
        this.task = task;
    }

    @Override
    public void run() {
        FundMainActivity.submitLoginForm(task.activity, task.activity.blockingResult, task.captchaInfo);
    }
}
