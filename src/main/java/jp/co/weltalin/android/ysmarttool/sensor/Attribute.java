/*
 * Key and value pair written into a page log's params; a later attribute with the same key
 * overwrites an earlier one.
 */
package jp.co.weltalin.android.ysmarttool.sensor;

/**
 * 属性
 */
public class Attribute {

    private final String key;

    private final String value;

    public Attribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    void applyTo(PageLog pageLog) {
        pageLog.putParam(key, value);
    }
}
