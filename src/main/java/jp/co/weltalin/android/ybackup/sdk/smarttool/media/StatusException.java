/*
 * Checked exception that carries a rejected response's status code, read with getCode, along with
 * its message.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

public class StatusException extends Exception {

    private int code;

    public StatusException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
