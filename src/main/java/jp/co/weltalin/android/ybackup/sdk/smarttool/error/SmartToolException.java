/*
 * Checked exception carrying an integer code that callers read through getCode. Constructors given
 * no code default to ERROR_SYSTEM, and the others attach either a message or a cause.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.error;

public class SmartToolException extends Exception {
    public static final int ERROR_SYSTEM = 99;
    public static final int ICLOUD_NETWORK_UNAVAILABLE = 2;
    public static final int AUTH_TOKEN_EXPIRED = 3;
    public static final int AUTH_REQUEST_EXCEPTION = 201;

    public static final int CLOUD_OVER_QUOTA = 500;
    public static final int CLOUD_SERVER_IO_ERROR = 501;


    /**
     * Set only by the constructors; the constants above are the values used, though any int is
     * accepted.
     */
    private int code;

    public SmartToolException() {
        this(ERROR_SYSTEM);
    }

    public SmartToolException(int code) {
        this.code = code;
    }

    public SmartToolException(int code, String message) {
        super(message);
        this.code = code;
    }

    public SmartToolException(Exception e) {
        this(ERROR_SYSTEM, e);
    }

    public SmartToolException(int code, Exception e) {
        super(e);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
