/*
 * Builds TLS settings from platform defaults. getSSLSocketFactory makes a TLS SSLContext whose
 * trust managers come from the default TrustManagerFactory, and getHostnameVerifier returns the
 * default HTTPS host-name verifier.
 */
package com.brabevio.net;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS settings for the app's own server: the platform's trusted certificates and host-name check.
 */
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's installed CA certificates.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With no key managers, no client certificate is offered; a null SecureRandom uses the
            // default random source.
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Failures are wrapped unchecked, so callers get an IllegalStateException instead of a
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
