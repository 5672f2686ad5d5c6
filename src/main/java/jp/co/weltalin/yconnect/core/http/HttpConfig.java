package jp.co.weltalin.yconnect.core.http;

/**
 * 通信の設定.
 */
public class HttpConfig {

    /**
     * 証明書を検証するか. falseの場合はSSLエラーを無視する.
     */
    public static boolean isCertificateValid() {
        return true;
    }
}
