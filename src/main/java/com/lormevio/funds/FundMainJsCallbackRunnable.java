/*
 * Passes the text held in builder to the page's osCallbackJson as getGjjData.
 */
package com.lormevio.funds;

import org.json.JSONObject;

class FundMainJsCallbackRunnable implements Runnable {
    final FundMainActivity activity;
    final StringBuilder builder;

    FundMainJsCallbackRunnable(FundMainActivity activity, StringBuilder builder){
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void run() {
        // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
        // control characters, so the text stays a single JavaScript string literal.
        activity.webView.runScript("osCallbackJson('getGjjData', " + JSONObject.quote(builder.toString()) + ");");
    }
}
