/*
 * Posted task that sets the add-account activity to loading, refreshes its views, then sends the
 * built text to the page's osCallbackJson function.
 */
package com.lormevio.funds;

import org.json.JSONObject;

class AddAccountJsCallback implements Runnable {
    final StringBuilder resultJson;
    final GjjAddAccountActivity activity;

    AddAccountJsCallback(GjjAddAccountActivity gjjAddAccountActivity, StringBuilder stringBuilder) {
        this.activity = gjjAddAccountActivity;
        this.resultJson = stringBuilder;
    }

    @Override
    public void run() {
        this.activity.loadState = GjjAddAccountActivity.LoadState.ING;
        this.activity.updateViews();
        // JSONObject.quote escapes and double-quotes the text, so it forms one string literal in
        // the script.
        this.activity.webView.runScript("osCallbackJson('getGjjData', " + JSONObject.quote(this.resultJson.toString()) + ");");
    }
}
