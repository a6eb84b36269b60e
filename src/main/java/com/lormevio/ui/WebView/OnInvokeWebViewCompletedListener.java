/*
 * Callback for a finished page load, carrying the main-frame error state that PageWebViewClient
 * collected.
 */
package com.lormevio.ui.WebView;

import android.webkit.WebResourceError;
import android.webkit.WebView;

public interface OnInvokeWebViewCompletedListener {
    void onPageCompleted(final WebView view, final String url, boolean hasError, WebResourceError error);
}
