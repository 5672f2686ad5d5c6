/*
 * Maps a platform permission group name to its display label and icon by scanning the static
 * table, which is built once when the class loads.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import java.util.Iterator;
import java.util.List;

public class PermissionGroupLookup {
    private static final List entries;

    static {
        entries = new PermissionGroupTable();
    }


    /**
     * A linear scan where the first match wins. entry is cleared after each miss, so a name that
     * matches nothing, null included, yields null.
     */
    private static PermissionGroupEntry findEntry(String name) {
        PermissionGroupEntry entry = null;
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            entry = (PermissionGroupEntry) iterator.next();
            if (entry.groupName.equals(name)) {
                break;
            }
            entry = null;
        }

        return entry;
    }

    /**
     * Returns null for a group that is not in the table, and callers use that null to skip the
     * group.
     */
    public static String getGroupLabel(String group) {
        PermissionGroupEntry entry;
        if ((entry = findEntry(group)) == null) {
            return null;
        } else {
            return entry.label;
        }
    }

    public static int getGroupIcon(String group) {
        PermissionGroupEntry entry;
        if ((entry = findEntry(group)) == null) {
            return 0;
        } else {
            return entry.iconRes;
        }

    }
}
