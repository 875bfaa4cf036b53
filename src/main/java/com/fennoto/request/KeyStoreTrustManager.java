/*
 * Wraps the platform's default X509 trust manager and passes client and server certificate checks
 * straight to it. The constructor picks that manager once; if none is found, every check fails
 * with CertificateException and the accepted-issuer list is empty.
 */
package com.fennoto.request;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Custom X509TrustManager class
 * 
 * 
 */
public final class KeyStoreTrustManager implements X509TrustManager {

	X509TrustManager trustManager;

	/** Constructor **/
	public KeyStoreTrustManager() throws KeyStoreException,
			NoSuchAlgorithmException {
		TrustManagerFactory tmFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the default trust store.
		tmFactory.init((KeyStore) null);
		TrustManager tms[] = tmFactory.getTrustManagers();
		// Takes the first X509TrustManager; later ones are ignored, and if none exists the field
		// stays null.
		for (int i = 0; i < tms.length; i++) {
			if (tms[i] instanceof X509TrustManager) {
				this.trustManager = (X509TrustManager) tms[i];
				break;
			}
		}
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		requireTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		requireTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		if (trustManager == null) {
			return new X509Certificate[0];
		}
		return trustManager.getAcceptedIssuers();
	}

	/**
	 * Turns a missing delegate into a certificate failure, so no chain passes without one.
	 */
	private X509TrustManager requireTrustManager() throws CertificateException {
		if (trustManager == null) {
			throw new CertificateException("No X509TrustManager available");
		}
		return trustManager;
	}

}
