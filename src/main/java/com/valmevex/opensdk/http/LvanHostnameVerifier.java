/*
 * Checks HTTPS host names by delegating to the browser-compatible verifier from the Apache HTTP
 * library. Three overloads pass straight through, while the SSLSession overload first requires the
 * host to match hostPattern and returns false otherwise.
 */
package com.valmevex.opensdk.http;

import android.text.TextUtils;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * HTTPS的主机名验证器
 *
 */
public final class LvanHostnameVerifier implements X509HostnameVerifier {

    /**
     * matches() must cover the whole host, and the leading ".+?" needs at least one character, so
     * a host equal to the bare suffix with no label in front is refused.
     */
    private String hostPattern = ".+?\\.lvanclub\\.com.*";

    private final X509HostnameVerifier delegate = new BrowserCompatHostnameVerifier();

    @Override
    public final void verify(String host, SSLSocket ssl) throws IOException {
        // 使用平台默认的主机名校验
        delegate.verify(host, ssl);
    }

    @Override
    public final void verify(String host, X509Certificate cert)
            throws SSLException {
        // 使用平台默认的主机名校验
        delegate.verify(host, cert);
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts)
            throws SSLException {
        // 使用平台默认的主机名校验
        delegate.verify(host, cns, subjectAlts);
    }

    @Override
    public final boolean verify(String host, SSLSession ssl) {
        // A null or empty host returns false before the delegate is consulted.
        if (!TextUtils.isEmpty(host) && host.matches(hostPattern)) {
            return delegate.verify(host, ssl);
        }
        return false;
    }
}
