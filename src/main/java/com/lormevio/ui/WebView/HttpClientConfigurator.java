/*
 * Holds one static OkHttp client shared by every instance and sets it up. The client keeps
 * OkHttp's defaults until configureHttpClient runs, and each call to it appends another
 * GzipInterceptor. InvokeWebView attaches a new instance as its InvokeWebViewClient, but all
 * instances use the same static client.
 */
package com.lormevio.ui.WebView;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Holds the shared HTTP client used for InvokeWebView requests.
 */
public class HttpClientConfigurator implements InvokeWebViewClient {
    
    private static final OkHttpClient httpClient = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Configure the shared client: timeouts, SSL and the gzip interceptor
     */
    public static void configureHttpClient() {
        // Both timeouts are 30000 ms, that is 30 seconds.
        httpClient.setConnectTimeout(30000L, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(30000L, TimeUnit.MILLISECONDS);
        // Redirects are not followed, so a 3xx response reaches the caller as it is.
        httpClient.setFollowRedirects(false);

        // If getting or initialising the SSL context throws, neither the socket factory nor the
        // hostname verifier is set. Setup still goes on to add the interceptor.
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are given (null), and SslTrustManager is the only trust manager.
            sslContext.init(null, new TrustManager[]{new SslTrustManager()},
                    new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            httpClient.setSslSocketFactory(sslSocketFactory);
            httpClient.setHostnameVerifier(new DefaultHostnameVerifier());
        } catch (Exception e) {
            // Ignore
        }

        // Gzip request bodies
        httpClient.interceptors().add(new GzipInterceptor());
    }
}
