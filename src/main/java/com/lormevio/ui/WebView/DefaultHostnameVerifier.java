/*
 * Hostname check that HttpClientConfigurator sets on the shared OkHttp client in place of OkHttp's
 * own.
 */
package com.lormevio.ui.WebView;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that delegates to the platform default
 */
final class DefaultHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The default verifier is looked up on every call, so a later
        // HttpsURLConnection.setDefaultHostnameVerifier also applies here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
