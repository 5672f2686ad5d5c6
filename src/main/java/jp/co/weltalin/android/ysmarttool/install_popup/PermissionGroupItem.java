/*
 * Holds one permission group's display label and icon resource id for the grid adapter. Unset
 * fields stay null and 0.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

public class PermissionGroupItem {
    private String label;
    private int iconRes;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }
}
