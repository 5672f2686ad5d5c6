package jp.co.weltalin.android.box;

/**
 * A request that could not be completed. Codes: {@link #NETWORK} the connection failed,
 * {@link #TOKEN_EXPIRED} the server kept refusing the refreshed token, {@link #AUTH_FAILED} no
 * token could be had.
 */
public class BoxException extends Exception {
    public static final int NETWORK = 3;
    public static final int TOKEN_EXPIRED = 5;
    public static final int AUTH_FAILED = 6;

    private final int errorCode;

    public BoxException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
