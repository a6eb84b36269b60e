package com.lormevio.funds;

class FundMainCaptchaTaskRunnable implements Runnable {
    final FundMainWebErrorListener task;

    FundMainCaptchaTaskRunnable(FundMainWebErrorListener task){
        this.task = task;
    }

    @Override
    public void run() {
        FundMainActivity.submitLoginForm(task.activity, task.activity.blockingResult, task.captchaInfo);
    }
}
