/*
 * Supplies TLS sockets to the Apache HTTP client, with trust decisions coming only from the given
 * key store. The constructor builds trust managers from that store and initializes a TLS context
 * with them. Both createSocket overrides then take their sockets from that context instead of the
 * parent class.
 */
package com.valmevex.opensdk.http;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 可信SocketFactory
 *
 */
public final class TrustedSocketFactory extends SSLSocketFactory {

    /**
     * SSLContext
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * 构造器
     *
     * @param truststore
     *            KeyStore
     * @throws NoSuchAlgorithmException
     *             NoSuchAlgorithmException
     * @throws KeyStoreException
     *             KeyStoreException
     * @throws UnrecoverableKeyException
     *             UnrecoverableKeyException
     * @throws KeyManagementException
     *             KeyManagementException
     *
     */

    public TrustedSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The parent constructor also receives the store, but socket creation below goes through
        // sslContext instead.
        super(truststore);
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
        tmf.init(truststore);
        // Null key managers mean no client certificate is offered, and a null random source lets
        // the provider pick its default.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException, UnknownHostException {
        // Wraps an existing, already connected socket in TLS for the given host and port.
        // autoClose decides whether closing the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected TLS socket that the caller connects later.
        return sslContext.getSocketFactory().createSocket();
    }
}
