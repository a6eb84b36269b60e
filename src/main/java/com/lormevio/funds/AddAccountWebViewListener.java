package com.lormevio.funds;

/**
 * Holds only the owning activity; no script-notify handling appears in this class.
 */
class AddAccountWebViewListener implements com.lormevio.ui.WebView.OnInvokeWebViewScriptNotifyListener {
    final GjjAddAccountActivity activity;

    AddAccountWebViewListener(GjjAddAccountActivity gjjAddAccountActivity) {
        this.activity = gjjAddAccountActivity;
    }
}
