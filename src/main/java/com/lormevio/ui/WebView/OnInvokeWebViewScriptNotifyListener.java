/*
 * Callback for messages that page scripts send through InvokeWebView's jsobj bridge; it is always
 * invoked on the main thread.
 */
package com.lormevio.ui.WebView;

/**
 * What the page sends through window.jsobj.notify(name, json), always a JSON object string:
 * "captcha"       {"url": "<captcha image URL, with a query string>"}  answer to getCode(flag)
 * "getGjjData"    {"code": 1}                 the page logged in with the data of osCallbackJson('getGjjData', ...)
 * "getGjjDetails" {"start_date": ..., ...}    the details asked by osCallbackJson('getGjjDetails', ...)
 * "error"         {"msg": "<text to show>"}   the page could not do what was asked
 */
public interface OnInvokeWebViewScriptNotifyListener {
    /**
     * name selects the kind of message, and json is passed as a raw string for the listener to
     * parse.
     */
    void onScriptNotify(String name, String json);
}
