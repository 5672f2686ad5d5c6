/*
 * Holds one key string and one value string, set only by the constructor.
 */
package jp.co.weltalin.yconnect.core.tracking;

public class KeyValuePair {

    private String key;

    private String value;

    public KeyValuePair( String key, String value ) {
        this.key = key;
        this.value = value;
    }
}
