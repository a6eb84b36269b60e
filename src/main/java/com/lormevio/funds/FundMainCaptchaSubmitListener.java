/*
 * Submits the login form with the typed captcha. It first clears the loading state. When a captcha
 * is needed and the form input is valid, it writes the code into captchaInfo's first config,
 * replaces the activity's BlockingResult, marks loading as ING and runs
 * FundMainCaptchaSubmitRunnable on a new thread.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.view.View;

import com.lormevio.fundgjj.R;
import com.lormevio.model.LoginConfig;
import com.lormevio.nets.BlockingResult;

class FundMainCaptchaSubmitListener implements View.OnClickListener {
    final FundMainActivity activity;
    final boolean needsCaptcha;
    final LoginConfig.LoginConfigResult captchaInfo;

    FundMainCaptchaSubmitListener(FundMainActivity activity, boolean needsCaptcha, LoginConfig.LoginConfigResult captchaInfo){
        this.activity = activity;
        this.needsCaptcha = needsCaptcha;
        this.captchaInfo = captchaInfo;
    }

    @Override
    public void onClick(View v) {
        activity.resetLoading();
        // Without a captcha, the tap only resets the captcha view and nothing is submitted.
        if (!needsCaptcha) {
            activity.resetCaptcha();
        } else  if (activity.isInputValid()){
            final String yzmString = activity.captchaInput.getText().toString().trim();
            if (TextUtils.isEmpty(yzmString)) {
                activity.showToast(activity.getString(R.string.gjj_yzm_hint));
            } else {
                // put the entered code into the captcha field of the login form
                for (int i = 0; i < captchaInfo.getConfig().get(0).getInput().size(); i++) {
                    // Only the first config is searched. The first input whose name matches
                    // gjj_account_yzm takes the code and the loop stops; with no match, the form
                    // goes out unchanged.
                    if (activity.getString(R.string.gjj_account_yzm).equals(captchaInfo.getConfig().get(0).getInput().get(i).getParamName())) {
                        captchaInfo.getConfig().get(0).getInput().get(i).setValue(yzmString);
                        break;
                    }
                }
                // Any earlier BlockingResult is completed before it is replaced, so a worker still
                // waiting on it is released.
                if (activity.blockingResult != null) {
                    activity.blockingResult.complete();
                    activity.blockingResult = null;
                }
                activity.blockingResult = new BlockingResult<>();
                activity.loadState = FundMainActivity.LoadState.ING;
                activity.showLoading();
                // The runnable reads activity.blockingResult when the thread runs, so it uses the
                // one created here unless a later tap has already replaced it.
                new Thread(new FundMainCaptchaSubmitRunnable(this)).start();
            }
        }
    }
}
