/*
 * Reacts to the fund website's page finishing loading in the activity's web view. The page counts
 * as usable only when there is no error and its title equals the expected string exactly. On
 * failure it clears captchaRequired and reports ERROR: through updateCaptchaState on a retry, or
 * by setting loadState and calling refreshState on a first load. On success it sets
 * captchaRequired; a retry runs the page script getCode(true), while a first load replaces the
 * activity's blockingResult and starts FundMainCaptchaTaskRunnable on a new thread.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebView;

import com.lormevio.model.LoginConfig;
import com.lormevio.nets.BlockingResult;
import com.lormevio.ui.WebView.OnInvokeWebViewCompletedListener;

class FundMainPageListener implements OnInvokeWebViewCompletedListener {
    final FundMainActivity activity;
    final boolean isRetry;
    final LoginConfig.LoginConfigResult captchaInfo;

    FundMainPageListener(FundMainActivity activity, boolean isRetry, LoginConfig.LoginConfigResult captchaInfo){
        this.activity = activity;
        this.isRetry = isRetry;
        this.captchaInfo = captchaInfo;
    }

    @Override
    public void onPageCompleted(WebView view, String url, boolean isError, WebResourceError error) {
        // The isEmpty test comes first so equals is never called on a null title.
        if (isError || TextUtils.isEmpty(activity.webView.getTitle()) || !activity.webView.getTitle().equals("portal.fund.example")) {
            activity.captchaRequired = false;
            if (isRetry) {
                FundMainActivity.updateCaptchaState(activity, FundMainActivity.LoadState.ERROR, null);
            } else {
                activity.loadState = FundMainActivity.LoadState.ERROR;
                activity.refreshState();
            }
        } else {
            activity.captchaRequired = true;
            if (isRetry) {
                activity.webView.runScript("getCode(true);");
            } else {
                // Any earlier result is completed before it is dropped, so a replaced result is
                // never left incomplete.
                if (activity.blockingResult != null) {
                    activity.blockingResult.complete();
                    activity.blockingResult = null;
                }
                // The new result is stored before the thread starts, so the runnable, which
                // receives this listener, finds it already in place.
                activity.blockingResult = new BlockingResult<>();

                new Thread(new FundMainCaptchaTaskRunnable(this)).start();
            }
        }
    }
}
