/*
 * Implements X509TrustManager by forwarding each check to the platform default trust manager
 * obtained from TrustManagerFactory. Nothing is cached: every call builds and initializes a fresh
 * factory, so each check pays the lookup cost but always sees the current default store. Checked
 * CertificateExceptions become unchecked IllegalArgumentExceptions, which is why the overriding
 * methods declare no checked exception.
 */
package com.fennoto.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every method hands its work to the platform default X509 trust manager.
 */
final class DefaultTrustManager implements X509TrustManager {
    /**
     * Stored only; no method here reads it.
     */
    final HttpClient client;

    private DefaultTrustManager(HttpClient httpClient) {
        this.client = httpClient;
    }

    DefaultTrustManager(HttpClient httpClient, byte b) {
        this(httpClient);
    }

    /**
     * Looks up the trust manager again on every call. The null KeyStore selects the default trust
     * store. Throws IllegalStateException if the factory fails or offers no X509TrustManager.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager among the factory's managers is returned, and any after
            // it are ignored.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            // A rejected chain surfaces as an IllegalArgumentException that wraps the
            // CertificateException.
            defaultTrustManager().checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            // A rejected server chain reaches the caller the same way: an IllegalArgumentException
            // with the CertificateException as its cause.
            defaultTrustManager().checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // The accepted issuers of the default store, recomputed on each call.
        return defaultTrustManager().getAcceptedIssuers();
    }
}
