/*
 * Chrome client that InvokeWebView installs so that alerts raised by page scripts are handled
 * without any dialog.
 */
package com.lormevio.ui.WebView;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChromeWebViewClient extends WebChromeClient {
    final InvokeWebView webView;

    ChromeWebViewClient(final InvokeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming at once and returning true marks the alert as handled, so the script
        // continues immediately.
        result.confirm();
        return true;
    }
}
