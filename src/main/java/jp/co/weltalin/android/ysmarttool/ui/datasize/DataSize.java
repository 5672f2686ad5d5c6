/*
 * Holds a size number and its unit label as produced by DataSizeFormatter. formatValue uses
 * String.valueOf, so 500 prints as "500.0".
 */
package jp.co.weltalin.android.ysmarttool.ui.datasize;

public class DataSize {
    private float value;
    private String unit;

    public String formatValue() {
        return String.valueOf(value);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
