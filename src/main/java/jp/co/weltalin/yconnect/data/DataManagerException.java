/*
 * Checked exception with only a message, thrown by NonceManager for absent or unreadable stored
 * data.
 */
package jp.co.weltalin.yconnect.data;

/**
 * 保存データが無い、または読めないことを示す例外.
 */
public class DataManagerException extends Exception {

    public DataManagerException(String message) {
        super(message);
    }
}
