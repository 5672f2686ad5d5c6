/*
 * Checked exception for OAuth failures that holds an error code and its description, exposes them
 * through getters and joins them in toString. The two-argument constructor also makes the
 * description the Exception message.
 */
package jp.co.weltalin.yconnect.core.auth;

/**
 * OAuth関連のException
 */
public class OAuthException extends Exception {

    /**
     * These fields default to empty strings, so after the no-argument constructor the getters
     * return "" rather than null, while getMessage stays null.
     */
    private String error = "";
    private String errorDescription = "";

    /**
     * OAuthExceptionコンストラクタ
     */
    public OAuthException() {
    }

    /**
     * OAuthExceptionコンストラクタ
     */
    public OAuthException( String error, String errorDescription ) {
        super( errorDescription );

        this.error = error;
        this.errorDescription = errorDescription;
    }

    /**
     * エラー種別の取得
     * @return エラー種別
     */
    public String getError() {
        return this.error;
    }

    /**
     * エラーの説明の取得
     * @return エラーの説明
     */
    public String getErrorDescription() {
        return this.errorDescription;
    }

    /**
     * String表現
     * @return String表現
     */
    @Override
    public String toString() {
        return "error: " + this.error + " error_description: " + this.errorDescription + " (" + OAuthException.class.getSimpleName() + ")";
    }
}
