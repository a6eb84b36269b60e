/*
 * Starts a login on click unless one is already running.
 */
package com.lormevio.funds;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final GjjAddAccountActivity activity;

    LoginClickListener(GjjAddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check is on loginState, not loadState, so taps made while a login is running do
        // nothing.
        if (!GjjAddAccountActivity.LoadState.ING.equals(activity.loginState)) {
            activity.setLoadState(GjjAddAccountActivity.LoadState.ING, null);
            // Once the page has loaded, the script is run inside it. Otherwise the page is loaded
            // from the config's invoke URL, so loginConfig must be set by then.
            if (activity.loadSuccess) {
                activity.webView.runScript("getCode(true);");
            } else {
                activity.webView.loadUrl(activity.loginConfig.getResults().getFormattedInvokeUrl());
            }
        }
    }
}
