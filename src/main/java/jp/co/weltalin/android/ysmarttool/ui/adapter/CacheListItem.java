/*
 * Adds a selected flag to a CacheEntry, true by default, so the cache list starts with every entry
 * checked. The copy constructor takes the location, name, path, size and file from an existing
 * entry.
 */
package jp.co.weltalin.android.ysmarttool.ui.adapter;

import java.io.File;

import jp.co.weltalin.android.ysmarttool.cache.model.CacheEntry;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheLocation;

public class CacheListItem extends CacheEntry {

    private boolean selected = true;

    public CacheListItem(CacheEntry e) {
        super(e.getLocation(), e.getName(), e.getPath(), e.getSize(), e.getFile());
    }

    public CacheListItem(CacheLocation location, String name, String path, long size, File file) {
        super(location, name, path, size, file);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
