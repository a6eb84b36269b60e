/*
 * Routes notices from the login web page by name. A captcha notice ends captcha loading with the
 * returned image URL. getGjjData and error notices report failures and then complete the
 * activity's BlockingResult, so the submitting worker can go on. getGjjDetails forwards the raw
 * JSON to the details API, whose reply FundMainDetailsCallback handles. Names not listed are
 * ignored.
 */
package com.lormevio.funds;

import com.lormevio.model.LoginConfig;
import com.lormevio.nets.HttpHelper;
import com.lormevio.ui.WebView.OnInvokeWebViewScriptNotifyListener;
import com.lormevio.util.ApiPaths;
import com.squareup.okhttp.FormEncodingBuilder;

import org.json.JSONObject;

class FundMainWebListener implements OnInvokeWebViewScriptNotifyListener {
    final FundMainActivity activity;
    final LoginConfig.LoginConfigResult captchaInfo;

    FundMainWebListener(FundMainActivity activity, LoginConfig.LoginConfigResult captchaInfo){
        this.activity = activity;
        this.captchaInfo = captchaInfo;
    }

    @Override
    public void onScriptNotify(String name, String json) {
        // Starting from an empty object keeps data non-null: with bad input, optInt gives 0 and
        // optString an empty string. So a getGjjData notice that fails to parse takes the failure
        // branch and shows an empty toast.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(json);
        } catch (Exception ex) {
            // an unreadable message counts as empty
        }
        if ("captcha".equals(name)) {
            FundMainActivity.updateCaptchaState(activity, FundMainActivity.LoadState.DONE, data.optString("url"));
        } else if ("getGjjData".equals(name)) {
            // the page has logged in (or not)
            if (data.optInt("code") != 1) {
                activity.showToast(data.optString("msg"));
                // run() is called directly, so the state change happens on this callback's thread
                // rather than through a handler.
                new FundMainErrorRunnable(activity).run();
            }
            releaseWorker();
        } else if ("getGjjDetails".equals(name)) {
            FormEncodingBuilder params = new FormEncodingBuilder();
            // The unparsed json string is sent, so the server receives exactly the text the page
            // reported.
            params.add("details", json);
            HttpHelper.request(activity, ApiPaths.GJJ_DETAILS, params, new FundMainDetailsCallback(activity));
        } else if ("error".equals(name)) {
            // An error that arrives while a captcha is loading is charged to the captcha only;
            // otherwise it fails the whole load.
            if (FundMainActivity.LoadState.ING.equals(activity.captchaState)) {
                FundMainActivity.updateCaptchaState(activity, FundMainActivity.LoadState.ERROR, null);
            } else {
                activity.showToast(data.optString("msg"));
                new FundMainErrorRetryRunnable(activity).run();
            }
            releaseWorker();
        }
    }

    /** The worker waiting for the page's login goes on, or ends when the state is no longer ING. */
    private void releaseWorker() {
        if (activity.blockingResult != null) {
            activity.blockingResult.complete();
        }
    }
}
