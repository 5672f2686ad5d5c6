/*
 * Carries an OAuth-style error code and description from a failed authentication. The description
 * doubles as the exception message, and isInvalidToken lets callers branch on the "invalid_token"
 * code.
 */
package jp.co.weltalin.yconnect.exception;

/**
 * 認証時にエラーを示す例外.
 */
public class AuthException extends Exception  {

    /**
     * Leaves error and description as empty strings and the message null.
     */
    public AuthException() {

    }

    /**
     * @param error error
     * @param errorDescription error_description
     */
    public AuthException(String error, String errorDescription) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
    }



    /**
     * error_description.
     */
    private String errorDescription = "";

    /**
     * error.
     */
    private String error = "";



    /**
     * "invalid_token"かどうか.
     */
    public boolean isInvalidToken() {
        // Comparing from the constant side yields false, rather than throwing, even when a null
        // error was passed to the constructor.
        return "invalid_token".equals(error);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("error: ");
        sb.append(error);
        sb.append(" error_description: ");
        sb.append(errorDescription);
        sb.append(" (");
        sb.append(AuthException.class.getSimpleName());
        sb.append(")");
        return sb.toString();
    }

}
