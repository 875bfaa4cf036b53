/*
 * Keeps an HttpClient reference that verify never reads. It answers each hostname check with the
 * result of HttpsURLConnection's default verifier.
 */
package com.fennoto.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Every check is handed to the default HttpsURLConnection hostname verifier.
 */
final class DefaultHostnameVerifier implements HostnameVerifier {
    final HttpClient client;

    private DefaultHostnameVerifier(HttpClient httpClient) {
        this.client = httpClient;
    }

    /**
     * The byte argument is not used.
     */
    DefaultHostnameVerifier(HttpClient httpClient, byte b) {
        this(httpClient);
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The default verifier is fetched on each call, so a later setDefaultHostnameVerifier
        // takes effect here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
