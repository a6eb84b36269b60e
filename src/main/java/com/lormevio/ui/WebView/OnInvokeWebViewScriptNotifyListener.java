package com.lormevio.ui.WebView;

public interface OnInvokeWebViewScriptNotifyListener {
}
