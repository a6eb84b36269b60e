/*
 * Sends every URL the WebView tries to load to an external app through an ACTION_VIEW intent.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkWebViewClient extends WebViewClient {
    final WebViewChromeClient chromeClient;
    ExternalLinkWebViewClient(WebViewChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            chromeClient.activity.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {

        }
        // Returning true keeps the WebView from loading the URL itself, even when no app could
        // open it and the exception was swallowed.
        return true;
    }
}
