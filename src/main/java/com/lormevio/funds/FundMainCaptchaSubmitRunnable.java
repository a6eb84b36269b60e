/*
 * Worker body for a captcha submit: runs submitLoginForm with the listener's activity and
 * captchaInfo, passing whatever BlockingResult the activity holds at that moment.
 */
package com.lormevio.funds;

class FundMainCaptchaSubmitRunnable implements Runnable {
    final FundMainCaptchaSubmitListener listener;

    FundMainCaptchaSubmitRunnable(FundMainCaptchaSubmitListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        FundMainActivity.submitLoginForm(listener.activity, listener.activity.blockingResult, listener.captchaInfo);
    }
}
