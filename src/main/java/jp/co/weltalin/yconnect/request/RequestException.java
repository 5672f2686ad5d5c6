/*
 * Checked exception that keeps the error and error_description of a failed response, plus the HTTP
 * status as a string, with checks for two specific error values.
 */
package jp.co.weltalin.yconnect.request;

/**
 * トークンエンドポイントなどへのリクエストの失敗.
 */
public class RequestException extends Exception {

    private final String error;
    private final String errorDescription;
    private final String code;

    /**
     * @param error error
     * @param errorDescription error_description
     * @param code HTTPステータス
     */
    public RequestException(String error, String errorDescription, String code) {
        // The message joins both parts, for example "invalid_grant: expired"; a null description
        // shows as "null".
        super(error + ": " + errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
        this.code = code;
    }

    /**
     * リフレッシュトークンが無効(再ログインが必要)か.
     */
    public boolean isInvalidGrant() {
        return "invalid_grant".equals(error);
    }

    /**
     * 認証チャレンジの無い401など、認証そのものの失敗か.
     */
    public boolean isAuthenticationError() {
        return "authentication_error".equals(error);
    }
}
