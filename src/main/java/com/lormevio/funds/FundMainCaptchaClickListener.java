/*
 * Starts loading a captcha when its view is tapped. Taps are ignored while captchaState is ING, so
 * only one request runs at a time. Otherwise the state goes to ING, and then either the page's
 * getCode(true) script runs (when captchaRequired is set) or captchaInfo's invoke URL is loaded.
 * FundMainWebListener later sets the state to DONE or ERROR.
 */
package com.lormevio.funds;

import android.view.View;

import com.lormevio.model.LoginConfig;

class FundMainCaptchaClickListener implements View.OnClickListener {
    final FundMainActivity activity;
    final LoginConfig.LoginConfigResult captchaInfo;

    FundMainCaptchaClickListener(FundMainActivity activity, LoginConfig.LoginConfigResult captchaInfo){
        this.activity = activity;
        this.captchaInfo = captchaInfo;
    }

    @Override
    public void onClick(View v) {
        if (!FundMainActivity.LoadState.ING.equals(activity.captchaState)) {
            FundMainActivity.updateCaptchaState(activity, FundMainActivity.LoadState.ING, null);
            if (activity.captchaRequired) {
                activity.webView.runScript("getCode(true);");
            } else {
                activity.webView.loadUrl(captchaInfo.getFormattedInvokeUrl());
            }
        }
    }
}
