/*
 * Exception for a failed API call that keeps the server's error code and description. The code is
 * exposed through getError, and the description is used as the exception message.
 */
package jp.co.weltalin.yconnect.request;

/**
 * APIの通信時にエラーを示す例外.
 */
public class ApiException extends Exception {

    /**
     * Both fields stay empty strings and the message is null.
     */
    public ApiException() {

    }

    /**
     * @param error error
     * @param errorDescription error_description
     */
    public ApiException(String error, String errorDescription) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
    }


    /**
     * error_description.
     */
    private String errorDescription = "";

    public String getError() {
        return error;
    }

    /**
     * error.
     */
    private String error = "";

    @Override
    public String toString() {
        // Renders as "error: X error_description: Y (ApiException)".
        StringBuilder sb = new StringBuilder();
        sb.append("error: ");
        sb.append(error);
        sb.append(" error_description: ");
        sb.append(errorDescription);
        sb.append(" (");
        sb.append(ApiException.class.getSimpleName());
        sb.append(")");
        return sb.toString();
    }
}
