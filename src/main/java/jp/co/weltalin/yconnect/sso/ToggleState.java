/*
 * Maps an on/off toggle to the string codes "0" and "1", returned by getValue.
 */
package jp.co.weltalin.yconnect.sso;

public enum ToggleState {
    OFF("0"),
    ON("1");

    private final String value;

    ToggleState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
