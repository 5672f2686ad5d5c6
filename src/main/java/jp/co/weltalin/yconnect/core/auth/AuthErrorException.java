/*
 * Checked exception for an authorization error, holding an error code and its description. The
 * two-argument constructor also passes the description to Exception as its message.
 */
package jp.co.weltalin.yconnect.core.auth;

/**
 * 認可エラーを表す例外
 */
public class AuthErrorException extends Exception {

    /**
     * These fields default to empty strings, so after the no-argument constructor toString prints
     * blanks rather than "null".
     */
    private String error = "";
    private String errorDescription = "";

    /**
     * AuthErrorExceptionコンストラクタ
     */
    public AuthErrorException() {
    }

    /**
     * AuthErrorExceptionコンストラクタ
     */
    public AuthErrorException( String error, String errorDescription ) {
        super( errorDescription );

        this.error = error;
        this.errorDescription = errorDescription;
    }

    /**
     * String表現
     * @return String表現
     */
    @Override
    public String toString() {

        return "error: " + error + " error_description: " + errorDescription + " (" + AuthErrorException.class.getSimpleName() + ")";
    }
}
