/*
 * Immutable record of one permission group: the group's name, the label to show and a drawable
 * resource for its icon.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

/**
 * 権限グループ一件: グループ名、表示名、アイコン。
 */
class PermissionGroupEntry {
    final String groupName;
    final String label;
    final int iconRes;

    PermissionGroupEntry(String groupName, String label, int iconRes) {
        this.groupName = groupName;
        this.label = label;
        this.iconRes = iconRes;
    }
}
