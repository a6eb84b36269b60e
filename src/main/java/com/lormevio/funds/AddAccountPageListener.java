/*
 * Page-finished listener for the add-account web view: it records in loadSuccess whether the page
 * loaded with the expected title. When built with showError, it either reports an ERROR state or
 * asks the page for its code.
 */
package com.lormevio.funds;

import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebView;

class AddAccountPageListener implements com.lormevio.ui.WebView.OnInvokeWebViewCompletedListener {
    final boolean showError;
    final GjjAddAccountActivity activity;

    AddAccountPageListener(GjjAddAccountActivity gjjAddAccountActivity, boolean showError) {
        this.activity = gjjAddAccountActivity;
        this.showError = showError;
    }

    @Override
    public void onPageCompleted(WebView webView, String url, boolean failed, WebResourceError webResourceError) {
        // The page only counts as loaded when its title is the expected site.
        if (failed || TextUtils.isEmpty(this.activity.webView.getTitle()) || !this.activity.webView.getTitle().equals("account.example")) {
            this.activity.loadSuccess = false;
            if (this.showError) {
                // Reports the ERROR status with a null extra.
                this.activity.setLoadState(GjjAddAccountActivity.LoadState.ERROR, null);
                return;
            }
            return;
        }
        this.activity.loadSuccess = true;
        // Without showError a good load only sets the flag; the getCode(true) script runs only in
        // showError mode.
        if (this.showError) {
            this.activity.webView.runScript("getCode(true);");
        }
    }
}
