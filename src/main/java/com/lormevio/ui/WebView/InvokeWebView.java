/*
 * WebView subclass that each constructor configures the same way: JavaScript, DOM storage and zoom
 * on, caching off, and its own page and chrome clients attached. While a page loads,
 * PageWebViewClient writes hasLoadError and lastError, then hands them to completedListener when
 * the load finishes. Page scripts call back through the "jsobj" bridge, whose calls are re-posted
 * to the main thread before they reach scriptNotifyListener. runScript sends JavaScript the other
 * way.
 */
package com.lormevio.ui.WebView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class InvokeWebView extends WebView {
    OnInvokeWebViewCompletedListener completedListener;
    private InvokeWebViewClient invokeWebViewClient;
    private OnInvokeWebViewScriptNotifyListener scriptNotifyListener;
    /**
     * Set by PageWebViewClient when the main frame fails; cleared at each page start and after the
     * completion callback.
     */
    boolean hasLoadError = false;
    /**
     * Holds the last main-frame failure and is never cleared, so it means something only while
     * hasLoadError is true.
     */
    WebResourceError lastError;

    public InvokeWebView(Context context) {
        super(context);
        initSettings();
    }

    public InvokeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public InvokeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();

        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 扩大比例的缩放
        settings.setUseWideViewPort(true);
        // 自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        // 启用 js
        settings.setJavaScriptEnabled(true);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 启用 Dom 存储
        settings.setDomStorageEnabled(true);
        // 数据库存储
        settings.setDatabaseEnabled(true);
        // 禁止开启缓存
        settings.setAppCacheEnabled(false);
        // 启用支持插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 支持多窗口
        settings.setSupportMultipleWindows(true);

        // LOAD_NO_CACHE sends every load to the network, which matches the app cache being turned
        // off above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setWebViewClient(new PageWebViewClient(this));
        setWebChromeClient(new ChromeWebViewClient(this));
        // Exposes a JsObject to pages as window.jsobj; pages can call only its
        // @JavascriptInterface methods.
        addJavascriptInterface(new JsObject(), "jsobj");
        
        // Each view gets a new HttpClientConfigurator, but the OkHttp client behind it is static
        // and shared by all of them.
        setInvokeWebViewClient(new HttpClientConfigurator());
    }

    public InvokeWebViewClient getInvokeWebViewClient() {
        return invokeWebViewClient;
    }

    public void setInvokeWebViewClient(InvokeWebViewClient invokeWebViewClient) {
        this.invokeWebViewClient = invokeWebViewClient;
    }

    public void runScript(String script) {
        // Loading a javascript: URL runs the script in the current page instead of navigating to a
        // new one.
        loadUrl("javascript:" + script);
    }

    public void setOnInvokeWebViewCompletedListener(OnInvokeWebViewCompletedListener listener) {
        this.completedListener = listener;
    }

    public void setOnInvokeWebViewScriptNotifyListener(OnInvokeWebViewScriptNotifyListener listener) {
        this.scriptNotifyListener = listener;
    }

    // 以 "jsobj" 暴露给页面脚本
    final class JsObject {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        // 页面调用 window.jsobj.notify(name, json)，在主线程转给 scriptNotifyListener
        @JavascriptInterface
        public void notify(final String name, final String json) {
            // Bridge calls arrive on a WebView background thread, so they are posted to the main
            // thread. The listener is read when the post runs, so a listener set or cleared in the
            // meantime is the one used.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (scriptNotifyListener != null) {
                        scriptNotifyListener.onScriptNotify(name, json);
                    }
                }
            });
        }
    }
}
