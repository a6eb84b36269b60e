/*
 * Tracks whether a page load failed and reports it when the load ends. Each load starts with the
 * flag cleared, and a main-frame error sets it and records the error. When the page finishes, both
 * go to InvokeWebView's completed listener, and then the flag is cleared.
 */
package com.lormevio.ui.WebView;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final InvokeWebView webView;

    PageWebViewClient(final InvokeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Resetting here keeps an error from the previous page out of this load.
        webView.hasLoadError = false;
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        if (webView.completedListener != null) {
            webView.completedListener.onPageCompleted(view, url, webView.hasLoadError, webView.lastError);
        }
        // Clearing after the report means a second onPageFinished with no new onPageStarted does
        // not report the same failure again.
        webView.hasLoadError = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only the page itself failing counts; a failed image, script or icon on it does not.
        if (request.isForMainFrame()) {
            webView.hasLoadError = true;
            webView.lastError = error;
        }
    }
}
