/*
 * Wraps the platform's default X509 trust manager, built from the default algorithm and the
 * default key store. It forwards every client check, server check and accepted-issuer query to
 * that manager, so certificates are judged as the platform itself would judge them. The delegate
 * is looked up once per instance, during construction, and a failure there surfaces as
 * IllegalStateException from the constructor.
 */
package jp.co.weltalin.yconnect.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * プラットフォーム既定の信頼ストアでSSL証明書を検証するためのクラス
 */
final class TrustAllCertificates implements X509TrustManager {

    private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            factory.init((KeyStore) null);
            // Only the first X509TrustManager found is used; if there is none, the loop falls
            // through to the exception below.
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

    /**
     * クライアント証明書を検証する
     */
    @Override
    public void checkClientTrusted(X509Certificate[] cert, String oAuthType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(cert, oAuthType);
    }

    /**
     * サーバー証明書を検証する
     */
    @Override
    public void checkServerTrusted(X509Certificate[] cert, String oAuthType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(cert, oAuthType);
    }

    /**
     * 信頼する認証局の証明書を返す
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
