/*
 * Adapts the JDK HostnameVerifier interface to Apache's browser-compatible verifier by passing
 * every hostname and session straight to it, so its accept-or-reject result is returned unchanged.
 */
package jp.co.weltalin.yconnect.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

/**
 *
 * SSL証明書と接続先ホスト名が一致するかを検証するためのクラス
 *
 */
final class AllowAllHostnameVerifier implements HostnameVerifier {

    private final HostnameVerifier verifier = new BrowserCompatHostnameVerifier();

    /**
     * verify
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return verifier.verify(hostname, session);
    }
}
