/*
 * Chrome client for WebActivity. It hides the progress bar once loading reaches 100 and copies
 * each page title into the activity's title field and screen title. It serves new-window requests
 * with a child WebView whose links open in external apps.
 */
package com.lormevio.funds;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebActivity activity;

    WebViewChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.progressBar.hide();
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.title = title;
        activity.setTitle(title);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        WebView childView = new WebView(activity);
        view.addView(childView);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(childView);

        // Sending the message after setWebView hands the child view back to the WebView that asked
        // for the window. The child's navigations then go to ExternalLinkWebViewClient.
        resultMsg.sendToTarget();
        childView.setWebViewClient(new ExternalLinkWebViewClient(this));
        return true;
    }
}
