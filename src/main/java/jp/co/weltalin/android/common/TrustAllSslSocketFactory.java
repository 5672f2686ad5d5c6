/*
 * TLS socket factory for the Apache client. It builds sockets from its own TLS context, which uses
 * the platform's default key and trust managers, and checks host names with the browser-compatible
 * verifier. Sockets layered over an existing connection are checked against the host right after
 * they are created; connectSocket defers to the parent.
 */
package jp.co.weltalin.android.common;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/*
 * SSLの証明書の検証はプラットフォームの既定に従う
 */
class TrustAllSslSocketFactory extends SSLSocketFactory {
    private final SSLContext sslContext;

    public TrustAllSslSocketFactory()
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        // A null key store gives the parent its default setup; the sockets themselves come from
        // sslContext below.
        super((KeyStore) null);

        sslContext = SSLContext.getInstance("TLS");
        // Passing nulls selects the default key managers, trust managers and random source.
        sslContext.init(null, null, null);

        setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(
                socket, host, port, autoClose);
        // verify starts the handshake if needed and throws IOException on a host name mismatch, so
        // a socket that fails the check is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
            int localPort, HttpParams params) throws IOException {
        return super.connectSocket(sock, host, port, localAddress, localPort, params);
    }
}
